// Stands in for gdx-facebook's SignInResult (the game only names the type).
package de.tomgrill.gdxfacebook.a;

public class r {
}
