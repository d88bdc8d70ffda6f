// Stands in for gdx-facebook's GDXFacebookCallback.
package de.tomgrill.gdxfacebook.a;

public interface g<T> {
	/** onSuccess. */
	void a(T result);

	/** onError: the service answered with an error. */
	void a(i error);

	/** onFail: the request could not be made. */
	void a(Throwable t);

	/** onCancel. */
	void a();
}
