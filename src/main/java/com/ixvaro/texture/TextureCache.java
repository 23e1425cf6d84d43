/*
 * Loads a set of textures through a libGDX AssetManager, blocking only on the first and queuing
 * the rest to load step by step while callers poll. load stores the directory, names and extension
 * that getPath, isLoaded, areLoaded, getTexture and unload reuse, so it must run before them. The
 * first texture's size gives a fit to the screen, scaled by zoom, with centring offsets. The
 * constructors differ only in how paths resolve: from the classpath or through a
 * ResourceFileHandle built from a context and resource id.
 */
package com.ixvaro.texture;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

public class TextureCache implements Disposable {

	private Texture texture;
	private AssetManager assets;
	private String directory;
	private String[] names;
	private String extension;
	private String currentName;
	public float fitWidth = 1024;
	public float fitHeight = 1024;	
	
	public float offsetX = 0f;
	public float offsetY = 0f;
	
	public int textureWidth = 1024;
	public int textureHeight = 1024;
	
	public float scaledWidth = 1024;
	public float scaledHeight = 1024;

	public TextureCache()
	{
		assets = new AssetManager(new FileHandleResolver() {
			@Override
			public FileHandle resolve(String file) {
				return Gdx.files.classpath(file);
			}
		});
		
	    // Makes managed textures reload through this manager after the graphics context is lost.
	    Texture.setAssetManager(assets);		
	}
 	 
	
	public TextureCache(final Context context, final int resourceId)
	{	
		assets = new AssetManager(new FileHandleResolver() {
			@Override
			public FileHandle resolve(String file) {
			return new ResourceFileHandle(file, context, resourceId);
			}
		});
	
	    Texture.setAssetManager(assets);
		
		
	}
	
	public void load( String directory, String[] names, String ext, float zoom) {
		
		this.directory = directory;
		this.names = names;
		extension = ext;
		// An empty names array throws here.
		currentName = names[0];
 
		TextureLoader.TextureParameter options = new TextureLoader.TextureParameter();
		// nearest filtering when minified, linear when magnified
		options.minFilter = Texture.TextureFilter.Nearest;
		options.magFilter = Texture.TextureFilter.Linear;
 
    
		for(int i = 0; i < names.length; i++) {
			
			switch( i ) {
				case 0 : 
					assets.load(directory + names[0] + extension, Texture.class, options);
					// Only the first path is queued at this point, so this blocks just for it.
					assets.finishLoading(); // finish loading
					
					texture = assets.get(directory + names[0] + extension);
					
					textureWidth = texture.getWidth();
					textureHeight = texture.getHeight();
					
					// Example: a 1080x1920 screen and a 1024x1024 texture give a fit of 1920x1920;
					// with zoom 1.2 the scaled size is 2304, so each offset is (2304-1920)/2 =
					// 192.
					fitWidth = scaleWidth(textureWidth, textureHeight);
					fitHeight = scaleHeight(textureWidth, textureHeight);
 
					scaledWidth = fitWidth * zoom;
					scaledHeight = fitHeight * zoom;
					
					offsetX = (scaledWidth - fitWidth) * 0.5f;
					offsetY = (scaledHeight - fitHeight) * 0.5f;
							
				break;
				default:
					assets.load(directory + names[i] + extension, Texture.class, options);
					// Only one loading step runs here; later isLoaded and areLoaded polls continue
					// it.
					assets.update(); // continue loading in the background
				break;							
			}
			
		}		
	}
	

	public float scaleWidth(float bitmapWidth, float bitmapHeight) {
						
 
		float xRatio = Gdx.graphics.getWidth() / bitmapWidth;	
		float yRatio = Gdx.graphics.getHeight() / bitmapHeight;
		
		
		// The larger ratio is taken so the image covers the screen on both axes, cropping the
		// other.
		if ( xRatio > yRatio) {
			return bitmapWidth * xRatio;
		} else {		
			return bitmapWidth * yRatio;	
		}
		
	}
	
	public float scaleHeight(float bitmapWidth, float bitmapHeight) {
						
 
		float xRatio = Gdx.graphics.getWidth() / bitmapWidth;	
		float yRatio = Gdx.graphics.getHeight() / bitmapHeight;
		
		
		if ( xRatio > yRatio) {
			return bitmapHeight * xRatio;
		} else {		
			return bitmapHeight * yRatio;	
		}
		
	}
	
 	public String getPath(int i) {
		return  directory + names[i] + extension;		
	}
	
	public boolean isLoaded(int i) {
	
		if (  assets.isLoaded(  getPath(i) )) {
			return true;
		} 
		
		// Each failed poll advances loading a step, so callers must keep polling until true.
		assets.update();
		return false;
	}
	
	public boolean areLoaded(int i, int j) {
		
		
		if (  assets.isLoaded( getPath(i) ) == false || assets.isLoaded( getPath(j) )  == false  ) {
			assets.update();
			return false;
		} 
	
		return true;
	}
	
	public Texture getTexture(int i) {
		// Throws if the asset is not loaded yet; check isLoaded first.
		return assets.get(getPath(i), Texture.class);
	}
	
	public void unload( String [] files ) {
		
		if ( files != null ) {
			
			for(int i = 0; i < files.length; i++) {
				String p = directory + files[i] + extension;
				
				if (  assets.isLoaded( p ) ) {
					assets.unload(p);
				}
			}
		}
	}
	
	@Override
	public void dispose() {		
	
		if ( assets != null ) {
			// Disposing the manager also frees every texture it loaded, including the one in
			// texture.
			assets.dispose();			
		}
	}
	
}
