/*
 * Desktop demo of TextureCache. create() loads two textures with a 1.2 scale and prints the sizes
 * the cache computed. render() draws the first stretched to the scaled size and shifted by the
 * offsets, and draws the second at natural size once it is ready.
 */
package com.ixvaro.texture;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * Example: the desktop backend stands in for the phone's. Loads the two class-path textures and
 * draws the first covering the window, then the second once it is loaded.
 */
public class TextureCacheExample extends ApplicationAdapter {

	private TextureCache cache;
	private SpriteBatch batch;

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("TextureCache");
		config.setWindowedMode(270, 480);
		config.disableAudio(true);
		// The constructor runs the app loop and returns only when the window closes.
		new Lwjgl3Application(new TextureCacheExample(), config);
	}

	@Override
	public void create() {
		batch = new SpriteBatch();
		cache = new TextureCache();
		cache.load("textures/", new String[] {"sky", "hill"}, ".png", 1.2f);
		System.out.println("texture " + cache.textureWidth + "x" + cache.textureHeight
				+ ", fit " + cache.fitWidth + "x" + cache.fitHeight
				+ ", scaled " + cache.scaledWidth + "x" + cache.scaledHeight
				+ ", offset " + cache.offsetX + "," + cache.offsetY);
	}

	@Override
	public void render() {
		ScreenUtils.clear(0, 0, 0, 1);
		batch.begin();
		// Drawing at the negative offsets centres the enlarged image over the fit area, so the
		// excess spills equally past both edges.
		batch.draw(cache.getTexture(0), -cache.offsetX, -cache.offsetY, cache.scaledWidth, cache.scaledHeight);
		// Index 1 may still be loading in the background, so it is drawn only once isLoaded
		// reports it.
		if (cache.isLoaded(1)) {
			batch.draw(cache.getTexture(1), 0, 0);
		}
		batch.end();
	}

	@Override
	public void dispose() {
		cache.dispose();
		batch.dispose();
	}
}
