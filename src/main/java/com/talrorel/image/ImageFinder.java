/*
 * Reads image rows from the external MediaStore and groups them by parent directory.
 * getFolderPaths lists the distinct folders. getImagesInFolder rescans the whole table and keeps
 * the rows whose parent matches, and getFolders combines both into PhotoFolder summaries. Every
 * query sorts by modification time descending, so the first folder and the first image in each
 * list are the most recently modified.
 */
package com.talrorel.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class ImageFinder {
	/**
	 * Taken from the context once in the constructor, and every query goes through it.
	 */
	private ContentResolver resolver;
	
	public ImageFinder(Context context) {
		resolver = context.getContentResolver();
	}
	
	/**
	 * Returns each parent directory once, in the order of its newest image, or an empty list when
	 * the cursor is null or has no rows.
	 */
	public ArrayList<String> getFolderPaths() {
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String [] columns = { MediaStore.Images.Media.DATA };
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
        Cursor cursor = resolver.query( images, columns, null, null, sortOrder );
        ArrayList<String> folders = new ArrayList<String>();
        if ( cursor != null ) {
            if ( cursor.getCount() > 0 ) {
                while ( cursor.moveToNext() ) {
                    String path = cursor.getString( cursor.getColumnIndex( MediaStore.Images.Media.DATA ) );
                    File file = new File( path );
                    String parentFolder = file.getParent();
                    // The linear search keeps the list unique while preserving first-seen order,
                    // so the cost grows with folders times images.
                    if ( !folders.contains( parentFolder )) {
                    	folders.add( parentFolder );
                    }
                }
                cursor.close();
            }
        }
		// Covers the empty-cursor case, where the close inside the count check was skipped.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
        return folders;
	}

    public ArrayList<PhotoImage> getImagesInFolder(String folderPath) {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String [] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE };
        String[] mimeTypes = new String[] {"image/jpeg" }; 
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
        Cursor cursor = resolver.query( images, columns, null, null, sortOrder );
        ArrayList<PhotoImage> imgs = new ArrayList<PhotoImage>();
        if ( cursor != null ) {
            if ( cursor.getCount() > 0 ) {
                while ( cursor.moveToNext() ) {
                    String path = cursor.getString( cursor.getColumnIndex( MediaStore.Images.Media.DATA ) );
                    File file = new File( path );
                    String parentFolder = file.getParent();
                    // This is an exact string match, so a folder path with a trailing slash
                    // matches nothing.
                    if (parentFolder.equals(folderPath)) {
                    	PhotoImage photoImage = new PhotoImage();
                    	photoImage.setId( cursor.getString( cursor.getColumnIndex( MediaStore.Images.Media._ID ) ) );
                    	photoImage.setName( cursor.getString( cursor.getColumnIndex( MediaStore.Images.Media.DISPLAY_NAME ) ) );
                    	photoImage.setFile( cursor.getString( cursor.getColumnIndex( MediaStore.Images.Media.DATA ) ) );
                    	imgs.add(photoImage);
                    }
                }
                cursor.close();
            }
        }
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
        return imgs;
    }

	/**
	 * Runs one full MediaStore scan per path, and folders left with no images are skipped.
	 */
	public ArrayList<PhotoFolder> getFolders(ArrayList<String> paths) {
		ArrayList<PhotoFolder> photoFolders = new ArrayList<PhotoFolder>();
		for (String path : paths) {
			PhotoFolder folder = new PhotoFolder();
			ArrayList<PhotoImage> images = getImagesInFolder(path);
			if(images == null || images.size() <= 0){
				continue;
			}
			// The name is the last path segment, e.g. "/sdcard/DCIM/Camera" gives "Camera".
			folder.setName(path.substring(path.lastIndexOf("/")+1, path.length()));
			folder.setPath(path);
			folder.setImages(images);
			folder.setCount("" + images.size());
			// The cover is the newest image because of the descending sort.
			folder.setCover(images.get(0).getFile());
			photoFolders.add(folder);
		}
		return photoFolders;
	}
}
