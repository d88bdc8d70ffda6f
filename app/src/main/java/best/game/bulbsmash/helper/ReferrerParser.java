/*
 * Reads campaign fields from the stored install referrer string, which is a list of key=value
 * pairs joined by "&".
 */
package best.game.bulbsmash.helper;

import android.content.Context;

public class ReferrerParser {

	/**
	 * Shared by all instances. A null or empty value is reloaded from Preferences on each lookup,
	 * so a referrer saved later is still picked up.
	 */
	private static String cachedReferrer;
	private Context context;

    private String loadReferrer(){
		if(ReferrerParser.cachedReferrer== null || ReferrerParser.cachedReferrer.length()<1){
			ReferrerParser.cachedReferrer =  Preferences.getInstance(this.context).getReferrer();
		}
		return ReferrerParser.cachedReferrer;
	}

	public ReferrerParser(Context context) {
		this.context = context;
	}

	/**
	 * Returns the text after the first "=" in the first pair that contains key anywhere, or null
	 * if no pair contains it. For example, "utm_source=ads" matches "source" and yields "ads".
	 */
	private String getParam(String key) {
	 for(String argument : this.loadReferrer().split("&") ){
		 if(argument.contains(key)){
			  return argument.substring(argument.indexOf("=")+1);//get the value from key value kind of thing
		 }
	 }
	 return null;
	}




	public String getSource() {
		return this.getParam("source");
	}

	public String getMedium() {
		return  this.getParam("medium");
	}

	public String getTerm() {
		return this.getParam("term");
	}

	public String getContent() {
		return  this.getParam("content");
	}

	public String getCampaign() {
		return  this.getParam("campaign");
	}
}
