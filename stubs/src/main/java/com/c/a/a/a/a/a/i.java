// Stands in for the multiplayer client SDK's MatchedRoomsEvent (a type the game's listeners name; nothing fills it here).
package com.c.a.a.a.a.a;

public class i {
}
