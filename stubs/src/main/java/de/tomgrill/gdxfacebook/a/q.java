// Stands in for gdx-facebook's SignInMode.
package de.tomgrill.gdxfacebook.a;

public enum q {
	READ
}
