/*
 * Serves one entry of a zip archive, stored as an Android raw resource, as a libGDX file handle.
 * Each read() reopens the resource and scans entries until one's name equals path(). It then
 * returns the zip stream positioned at that entry's data, which the caller must close.
 */
package com.ixvaro.texture;

import android.content.Context;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The entry named by the path inside a zip archive that is kept as one raw resource.
 */
public class ResourceFileHandle extends FileHandle {

	private final Context context;
	private final int resourceId;

	public ResourceFileHandle(String file, Context context, int resourceId)
	{
		super(file, FileType.Internal);
		this.context = context;
		this.resourceId = resourceId;
	}

	@Override
	public InputStream read() {
		ZipInputStream zip = new ZipInputStream(context.getResources().openRawResource(resourceId));
		try {
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				// Names must match exactly, including any directory prefix.
				if (entry.getName().equals(path())) {
					return zip;
				}
			}
			zip.close();
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading file: " + path(), e);
		}
		// Reached only after every entry was checked and the stream closed.
		throw new GdxRuntimeException("File not found in the archive: " + path());
	}
}
