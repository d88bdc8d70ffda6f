// Stands in for the multiplayer client SDK's AllUsersEvent (a type the game's listeners name; nothing fills it here).
package com.c.a.a.a.a.a;

public class b {
}
