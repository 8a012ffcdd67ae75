/*
 * Models a tree of nodes, each either a directory with a name and child nodes or a file with a
 * disk index and a key. Trees are built with addDirectory and addFile, combined with merge,
 * searched and pruned recursively, and written to or read from JSON whose objects hold a dirs
 * array of named directories and a files array of disc and key entries. Names and keys are
 * compared ignoring case. A root is a DIRECTORY node without a name; load fills its children and
 * keeps a default disk index on it for entries that omit one.
 */
package com.bratetix.sdk.media.content;

import com.bratetix.sdk.media.util.Log;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileManager {
	private static final String TAG = FileManager.class.getSimpleName();
	
	public static final int DIRECTORY = 1;
	public static final int FILE = 2;
	
	private int mType;
	/**
	 * Only set on directory nodes; file nodes keep null here.
	 */
	private String mName; 
	/**
	 * On a file node, the disk it belongs to; on the root after load, the default used for entries
	 * without disc.
	 */
	private int mDiskIndex;
	private String mKey;
	private Vector<FileManager> mFiles;
	

	public FileManager(int type) {
		mType = type;
		mFiles = new Vector<FileManager>();
	}

	public int getType(){
		return mType;
	}
	
	public String getName() {
		return mName;
	} 

	public void setName(String path) {
		if (mType == DIRECTORY) mName = path;
	}
	
	public int getDiskIndex() {
		return mDiskIndex;
	}
	
	public String getKey() {
		return mKey;
	}
	
	public FileManager addDirectory(String path) {
		for(FileManager iter : mFiles) {
			// The type check comes first because file nodes have a null name; asking for "math"
			// when "Math" exists returns the existing node instead of adding one.
			if (iter.mType == DIRECTORY && iter.mName.equalsIgnoreCase(path)) return iter;
		}

		FileManager file = new FileManager(DIRECTORY);
		file.setName(path);
		mFiles.add(file);
		
		return file;
	}
	
	public boolean existDirectory(String path) {
		for(FileManager iter : mFiles) {
			if (iter.mType == DIRECTORY && iter.mName.equalsIgnoreCase(path)) return true;
		}
		
		return false;
	}

	/**
	 * Unlike addDirectory, duplicates are not checked; returns the child count after adding,
	 * directories included, so a node with two children returns 3.
	 */
	public int addFile(int diskIndex, String key) {
		FileManager file = new FileManager(FILE);
		
		file.mDiskIndex = diskIndex;
		file.mKey = key;
		
		mFiles.add(file);
		
		return mFiles.size();
	}

	/**
	 * Copies into target every directory and file of source that target lacks, at every depth,
	 * without changing source.
	 */
	public static void merge(FileManager source, FileManager target) {
		for ( FileManager iter : source.getFileList() ) {
			int index = -1;
			
			if ( iter.getType() == FileManager.DIRECTORY) { // Directory
				for (int i = 0; i < target.getFileList().size(); i++) {
					if ( target.getFileList().get(i).getType() == FileManager.DIRECTORY && 
														iter.getName().equalsIgnoreCase( target.getFileList().get(i).getName())) {
						index = i;
						break;
					}
				}
				// A directory the target lacks is added, and the children are merged into it
				merge(iter, index != -1 ? target.getFileList().get(index) : target.addDirectory(iter.getName()));
			}
			else { // File
				for (int i = 0; i < target.getFileList().size(); i++) {
					// Files match on equal disk index and key ignoring case, so (0, "a") matches
					// (0, "A") and is skipped, while (1, "a") is added.
					if ( target.getFileList().get(i).getType() == FileManager.FILE && 
							iter.getDiskIndex() == target.getFileList().get(i).getDiskIndex() &&  
							iter.getKey().equalsIgnoreCase(target.getFileList().get(i).getKey())) {
						index = i;
						break;
					}
				}
				if ( index == -1 ) {
					target.addFile(iter.getDiskIndex(), iter.getKey());
				}
			}
		}
	}
	
	public void removeFiles(Vector<FileManager> fileList) {
		for (FileManager fileIter : fileList) {
			// Matches by identity, since equals is not overridden, and only among direct children;
			// nested nodes are untouched.
			mFiles.remove(fileIter);
		}
	}

	/**
	 * Removes matching files at any depth but keeps directories, even ones left empty.
	 */
	public void removeFiles(int diskIndex, String key) {
		Iterator<FileManager> iterator = mFiles.iterator();
		while (iterator.hasNext()) {
			FileManager file = iterator.next();
			if (file.mType == FILE) {
				if (file.mDiskIndex == diskIndex && file.mKey.equalsIgnoreCase(key)) {
					// Removing through the iterator avoids a ConcurrentModificationException from
					// the Vector.
					iterator.remove();
				}
			}
			else if (file.mType == DIRECTORY) {
				file.removeFiles(diskIndex, key);
			}
		}
	}
	
	/**
	 * Looks only at the direct children and returns the first directory whose name matches
	 * ignoring case, or null.
	 */
	public static FileManager findDirectory(FileManager fileManager, String name) {
		for (FileManager file : fileManager.mFiles) {
			if (file.mType == DIRECTORY) Log.d(TAG, String.format("findDirectory name:%s name:%s", file.mName, name));
			if (file.mType != DIRECTORY) continue;
			
			if (file.mName.equalsIgnoreCase(name)) return file;
		}

		return null;
	}
	
	/**
	 * Walks the given list rather than this node's children, appending every key at any depth to
	 * keyList, duplicates included.
	 */
	public void findAllFile(Vector<FileManager> fileList, Vector<String> keyList) {
		for ( FileManager file : fileList) {
			if ( file.mType == DIRECTORY) {
				file.findAllFile(keyList);
			}
			else if ( file.mType == FILE ){
				keyList.add(file.mKey);
			}
		}
	}

	public void findAllFile(Vector<String> keyList) {
		for ( FileManager file : mFiles) {
			if ( file.mType == DIRECTORY) {
				file.findAllFile(keyList);
			}
			else if ( file.mType == FILE ){
				keyList.add(file.mKey);
			}
		}
	}

	/**
	 * Counts files at any depth whose key matches ignoring case, whatever their disk index.
	 */
	public int getFileCount(String key) {
		int count = 0;
		for ( FileManager file : mFiles) {
			if ( file.mType == DIRECTORY) {
				count += file.getFileCount(key);
			}
			else if ( file.mType == FILE ){
				if (file.mKey.equalsIgnoreCase(key)) {
					Log.d(TAG, String.format("Same Content '%s'", key));
					count++;
				}
			}
		}

		return count;
	}
	
	/**
	 * Compares by identity, searching every depth below this node; the node itself does not count
	 * as its own child.
	 */
	public boolean isChildDirectory(FileManager lowDir) {
		for (FileManager file : mFiles) {
			if (file.mType == DIRECTORY) {
				if (file == lowDir) {
					return true;
				}
				
				if (file.isChildDirectory(lowDir)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	public Vector<FileManager> getFileList() {
		// The live vector is returned, so changes made by the caller alter the tree.
		return mFiles;
	}
	
	
	/**
	 * Appends the children of fileManager into jsonFile; the dirs and files arrays are created
	 * only when needed, so an empty directory is written as just its name.
	 */
	public static void save(JSONObject jsonFile, FileManager fileManager) throws JSONException {
		if (jsonFile == null) return;
		
		for (FileManager curFile : fileManager.mFiles) {
			if (curFile.mType == DIRECTORY) {
				JSONArray jsonArray;
				try {
					jsonArray = jsonFile.getJSONArray("dirs");
				} catch (JSONException e) {
					try {
						jsonArray = new JSONArray();
						jsonFile.put("dirs", jsonArray);
					} catch (JSONException e1) {
						throw e1;
					}
				}
				
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("name", curFile.mName);
				jsonArray.put(jsonObject);
				
				// Recursing into the new object nests the directory's children inside it.
				save(jsonObject,  curFile);
			}
			else if ( curFile.mType == FILE ) {
				JSONArray jsonArray;
				try {
					jsonArray = jsonFile.getJSONArray("files");
				} catch (JSONException e) {
					try {
						jsonArray = new JSONArray();
						jsonFile.put("files", jsonArray);
					} catch (JSONException e1) {
						throw e1;
					}
				}
		
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("disc", curFile.mDiskIndex);
				jsonObject.put("key", curFile.mKey);
				jsonArray.put(jsonObject);
			}
		}
	}
	
	public void load(String json, int disk) throws JSONException {
		// Children are cleared before parsing, so a JSONException leaves the tree empty or partly
		// filled.
		this.mFiles.clear();

		mDiskIndex = disk;

		JSONObject mainObject = new JSONObject(json);
		
		// Directories are loaded before files, so after a save and load every directory comes
		// ahead of the files in each list.
		if ( mainObject.has("dirs") ) {
			loadDirectories(mainObject, this.mFiles);
		}
		
		if ( mainObject.has("files") ) {
			loadFiles(mainObject, this.mFiles);
		}
	}

	////
	//// Private Method
	////
	
	private void loadDirectories(JSONObject mainObject, Vector<FileManager> fileList) throws JSONException {
		// Called on the root even for nested lists, so loadFiles reads the root's disk index as
		// its default.
		JSONArray jsonArray = mainObject.getJSONArray("dirs");
		
		for (int i = 0, c = jsonArray.length(); i < c; i++) {
			// Directory
			FileManager file = new FileManager(DIRECTORY);
			file.setName(jsonArray.getJSONObject(i).getString("name"));
			fileList.add(file);
			
			// Child Directories
			if ( jsonArray.getJSONObject(i).has("dirs") ) {
				loadDirectories(jsonArray.getJSONObject(i), file.mFiles);
			}
			// Child Files
			if ( jsonArray.getJSONObject(i).has("files") ) {
				loadFiles(jsonArray.getJSONObject(i), file.mFiles);
			}
		}
	}
	
	private void loadFiles(JSONObject mainObject, Vector<FileManager> fileList) throws JSONException {
		JSONArray jsonArray = mainObject.getJSONArray("files");
		
		for (int i = 0, c = jsonArray.length(); i < c; i++) {
			FileManager file = new FileManager(FILE);
			// Entries without disc take the disk passed to load: load(json, 2) turns {"key":"k"}
			// into a file on disk 2.
			file.mDiskIndex = jsonArray.getJSONObject(i).optInt("disc", mDiskIndex);
			file.mKey = jsonArray.getJSONObject(i).getString("key");
			fileList.add(file);
		}
	}

	/**
	 * Builds a sample tree of nine files in nested directories, saves it, reloads the JSON into a
	 * second tree and logs both for comparison.
	 */
	public static void testDirectoryManage() {
		FileManager t1 = new FileManager(FileManager.DIRECTORY);
		FileManager mega = t1.addDirectory("Mega");
		mega.addFile(0, "1");
		mega.addFile(0, "2");
		mega.addFile(0, "3");
		
		FileManager stcom = t1.addDirectory("ST&Com");
		FileManager math = stcom.addDirectory("Math");
		math.addFile(0, "4");
		FileManager eng = stcom.addDirectory("Eng");
		eng.addFile(0, "5");
		eng.addFile(0, "6");
		
		FileManager soo1chi = t1.addDirectory("Soo1chi");
		soo1chi.addFile(0, "7");
		
		t1.addFile(0, "8");
		t1.addFile(0, "9");

		JSONObject jObject = new JSONObject();
		try {
			FileManager.save(jObject, t1);

			Log.d(TAG, ">>>>>>>>>> 1 >>>>>>>>>>");
			t1.dump();
			Log.d(TAG, "<<<<<<<<<< 1 <<<<<<<<<<");
			
			String jsonString = jObject.toString();
			Log.d(TAG, "jsonString '" + jsonString + "'");
			
			FileManager t2 = new FileManager(FileManager.DIRECTORY);
			t2.load(jsonString, 0);
			
			Log.d(TAG, ">>>>>>>>>> 2 >>>>>>>>>>");
			t2.dump();
			Log.d(TAG, "<<<<<<<<<< 2 <<<<<<<<<<");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void dump() {
		// A file node logs its key; a directory logs its children but not its own name.
		if ( mType == FILE ) {
			Log.d(TAG, "File Key:" + mKey);
		}
		else {
			Vector<FileManager> filList = mFiles;
			printStructure(filList, 0);
		}
	}
	
	private void printStructure(Vector<FileManager> fileList, int depth) {
		for ( FileManager file : fileList) {
			String space = "";
			// Four spaces per level, so a node at depth 2 is indented by eight.
			for (int i = 0; i < depth; i++) {
				space += "    ";
			}
			
			if ( file.mType == DIRECTORY) {
				space += "Dir Name:" + file.mName;
				Log.d(TAG, space);
				
				printStructure(file.mFiles, depth + 1);
			}
			else if ( file.mType == FILE ){
				space += "File DiskIndex:" + file.mDiskIndex + " Key:" + file.mKey;
				Log.d(TAG, space);
			}
		}
	}
}
