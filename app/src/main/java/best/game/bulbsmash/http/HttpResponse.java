/*
 * Plain holder for an HTTP status code and body text, with a getter and setter for each.
 */
package best.game.bulbsmash.http;

public class HttpResponse {
	private int status;
	private String content;
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
}
