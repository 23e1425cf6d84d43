/*
 * Runs TextureCache under Robolectric with a headless file backend and mocked GL, so images decode
 * without a display while the screen reports 1080x1920. One test loads from the class path and
 * checks the sizing; the other loads from a zipped raw resource through the context constructor.
 * Both busy-wait up to ten seconds for background loading before checking sizes, and the shared
 * teardown disposes whichever cache the test built.
 */
package com.ixvaro.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.oomglive.s8hill.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GL20, Graphics and Application are mocks: they stand in for the renderer and the screen. */
@RunWith(RobolectricTestRunner.class)
public class TextureCacheTest {

	private static final String[] NAMES = {"sky", "hill"};
	private TextureCache cache;

	@Before
	public void setUpGdx() {
		// Gdx statics are global, so they are set afresh before each test; natives load first
		// because image decoding needs them.
		GdxNativesLoader.load();
		Gdx.files = new HeadlessFiles();
		Gdx.app = mock(Application.class);
		Gdx.gl = Gdx.gl20 = mock(GL20.class);
		Gdx.graphics = mock(Graphics.class);
		// This 1080x1920 screen drives every expected size below.
		when(Gdx.graphics.getWidth()).thenReturn(1080);
		when(Gdx.graphics.getHeight()).thenReturn(1920);
	}

	@After
	public void dispose() {
		cache.dispose();
	}

	@Test
	public void loadsFromTheClassPathSizesCoversAndUnloads() {
		cache = new TextureCache();
		cache.load("textures/", NAMES, ".png", 1.2f);
		assertEquals(64, cache.textureWidth);
		assertEquals(32, cache.textureHeight);
		// A 64x32 texture covering 1920 tall gives 3840 wide. Times 1.2 gives 4608x2304, and each
		// offset is half the excess: (4608-3840)/2=384 and (2304-1920)/2=192.
		assertEquals(3840f, cache.fitWidth, 0.01f);
		assertEquals(1920f, cache.fitHeight, 0.01f);
		assertEquals(4608f, cache.scaledWidth, 0.01f);
		assertEquals(2304f, cache.scaledHeight, 0.01f);
		assertEquals(384f, cache.offsetX, 0.01f);
		assertEquals(192f, cache.offsetY, 0.01f);
		// Spins until index 1 loads or ten seconds pass; the next assertion fails if loading never
		// finished.
		for (long end = System.currentTimeMillis() + 10000; !cache.isLoaded(1) && System.currentTimeMillis() < end;) { }
		assertEquals(16, cache.getTexture(1).getWidth());
		// A null list leaves hill loaded, while naming it drops it.
		cache.unload(null);
		assertTrue(cache.isLoaded(1));
		cache.unload(new String[] {"hill"});
		assertFalse(cache.isLoaded(1));
	}

	@Test
	public void loadsFromTheRawResourceArchive() {
		cache = new TextureCache(RuntimeEnvironment.getApplication(), R.raw.textures);
		cache.load("textures/", NAMES, ".png", 1f);
		for (long end = System.currentTimeMillis() + 10000; !cache.areLoaded(0, 1) && System.currentTimeMillis() < end;) { }
		assertEquals(64, cache.getTexture(0).getWidth());
		assertEquals(16, cache.getTexture(1).getHeight());
		// A name absent from the archive throws straight out of load rather than failing in the
		// background.
		assertThrows(GdxRuntimeException.class, () -> cache.load("textures/", new String[] {"moon"}, ".png", 1f));
	}
}
