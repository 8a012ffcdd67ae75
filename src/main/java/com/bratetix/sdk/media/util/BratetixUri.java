/*
 * Parses only the query part of a URI string, the text after its first '?', into a map from each
 * key to its values in order of appearance. Instances get that map from parse, and the getters
 * read it, with the collection getters handing back fresh copies.
 */
package com.bratetix.sdk.media.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BratetixUri {
	private static final String TAG = BratetixUri.class.getSimpleName();

	Map<String, List<String>> mQueryMaps;
	
	static public BratetixUri parse(String uri){
		BratetixUri tmpUri = new BratetixUri();
		tmpUri.mQueryMaps = new HashMap<String, List<String>>();
		
		// A '?' at index 0 is not taken, so "?a=1" yields no parameters; no percent-decoding is
		// done.
		if (uri.indexOf('?')>0){
			String queryString = uri.substring(uri.indexOf('?')+1);
			String[] querys = queryString.split("&");

			for (String query : querys){
				String key, value;
				// Splits at the first '=', so "a=b=c" gives key "a" with value "b=c"; a bare "b",
				// or "=x" whose '=' sits at index 0, becomes a key with value "".
				if (query.indexOf('=')>0){
					key = query.substring(0, query.indexOf('='));
					value = query.substring(query.indexOf('=')+1);
				}else{
					key = query;
					value = "";
				}
				// Repeated keys append, so "a=1&a=2" stores a: [1, 2] and getQueryParameter("a")
				// returns "1".
				if (!tmpUri.mQueryMaps.containsKey(key)){
					tmpUri.mQueryMaps.put(key, new ArrayList<String>());
				}
				Log.d(TAG, String.format("parse '%s' --> '%s'", key, value));
				tmpUri.mQueryMaps.get(key).add( value );
			}
		}
		
		return tmpUri;
	}

	public Set<String> getQueryParameterNames(){
		Set<String> keySet = new HashSet<String>();
		keySet.addAll(mQueryMaps.keySet()); 
		return keySet;
	}

	public String getQueryParameter(String key){
		if (mQueryMaps.containsKey(key))
			return mQueryMaps.get(key).get(0);
		else
			return null;
	}

	public List<String> getQueryParameters(String key){
		List<String> queryValues = new ArrayList<String>();
		if (mQueryMaps.containsKey(key)){
			queryValues.addAll(mQueryMaps.get(key));
		}
		return queryValues;
	}
}
