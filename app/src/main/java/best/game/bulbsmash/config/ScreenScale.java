/*
 * Reads two values from Gdx.graphics once, at class initialization, and derives fixed layout units
 * and aliases from them, so the class must not be first used before Gdx.graphics is set.
 * heightScale and widthScale stay 0 until updateScale is called.
 */
package best.game.bulbsmash.config;

import com.badlogic.gdx.Gdx;

public class ScreenScale {

	public final static float screenWidth = Gdx.graphics.b();
	
	public final static float screenHeight = Gdx.graphics.a();
	
	public final static float aspectRatio = screenWidth/screenHeight;
	
	/**
	 * With screenWidth 1280 and screenHeight 720, aspectRatio is about 1.778, unitHeight is 56.25
	 * and unitWidth is 0.078125.
	 */
	public final static float unitHeight = 100.0f/aspectRatio;
	
	public final static float unitWidth = 100.0f/screenWidth;

	public final static float quarterUnitY = unitHeight/4;

	public final static float quarterUnitX = unitHeight/4;
	
	public static int levelCount = 50;
	
	public static boolean colouredBulbsOn = false;
	
	public static int colouredBulbsLevel = 0;
	
	public static int previousBet = 0;
	
	public static boolean betChanged = false;
	
	public static float heightScale = 0;
	
	public static float widthScale = 0;

	// The same sizes under the other names the multiplayer and level screens read
	public final static float WIDTH = screenHeight;

	public final static float HEIGHT = screenWidth;

	public final static float worldWidth = unitHeight;

	public final static float WORLD_WIDTH = unitHeight;

	public final static float WORLD_SCALE = unitWidth;
	
	/**
	 * Picks a reference size from the band the value falls in and divides by it. A screenHeight of
	 * 720 gives a heightScale of 1.0 and 600 gives 1.25, while a screenWidth of 1920 gives a
	 * widthScale of 1.0.
	 */
	public static void updateScale(){
		if(screenHeight<719){
			heightScale = screenHeight/480;
		}else if(screenHeight>=720 && screenHeight<1079){
			heightScale = screenHeight/720;
		}else{
			heightScale = screenHeight/1080;
		}
		
		if(screenWidth<1279){
			widthScale = screenWidth/853;
		}else if(screenWidth>=1280 && screenWidth<1919){
			widthScale = screenWidth/1280;
		}else{
			widthScale = screenWidth/1920;
		}
		
		
	}
	
}
