// Stands in for the multiplayer client SDK's AllRoomsEvent (a type the game's listeners name; nothing fills it here).
package com.c.a.a.a.a.a;

public class a_2 {
}
