package com.zaldarex.server.container.client;

import com.google.gwt.place.impl.AbstractPlaceHistoryMapper;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;
import com.zaldarex.server.container.client.webcontent.WebContentProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ensures that the URL hash gets set to the correct value based on what the user's entering click on. This renders the browser's back and future buttons
 * usable for going back and forward in the history.
 */
public class PlaceHistoryMapper extends AbstractPlaceHistoryMapper<String> {

	/**
	 * Maps the URL prefix (the place's simple class name) to its tokenizer.
	 */
	private final Map<String, PlaceTokenizer> identifierToTokenizerMap = new HashMap<String, PlaceTokenizer>();
	/**
	 * Maps the full class name of the enclosing place to its tokenizer, for turning places into
	 * tokens.
	 */
	private final Map<String, PlaceTokenizer> placeToTokenizerMap = new HashMap<String, PlaceTokenizer>();

	public PlaceHistoryMapper( List<WebContentProvider> providers) {
		for(WebContentProvider webContentProvider : providers) {
			List<PlaceTokenizer<? extends Place>> tokenizerClasses = webContentProvider.getTokenizers();
			for(PlaceTokenizer<? extends Place> tokenizer: tokenizerClasses) {
				addTokenizer(tokenizer);
			}
		}
	}

	/**
	 * For example "a.b.Administration$Tokenizer" gives "Administration", and "a.b.Foo" gives
	 * "Foo".
	 */
	public static String getPlaceIdentifier(final Class clazz) {
		final String name = clazz.getName();
		final int lastDot = name.lastIndexOf(".");
		final int dollar = name.indexOf("$");
		return dollar == -1 ? name.substring(lastDot + 1) : name.substring(lastDot + 1, dollar);
	}

	public void addTokenizer(PlaceTokenizer<? extends Place> tokenizer) {
		identifierToTokenizerMap.put(getPlaceIdentifier(tokenizer.getClass()), tokenizer);
		final String name = tokenizer.getClass().getName();
		// Tokenizers must be nested classes. Without a '$', indexOf returns -1 and substring
		// throws. A later tokenizer with the same name replaces an earlier one.
		placeToTokenizerMap.put(name.substring(0, name.indexOf("$")), tokenizer);
	}

	@Override
	protected PrefixAndToken getPrefixAndToken(final Place newPlace) {
		final String name = newPlace.getClass().getName();
		// The prefix is the place's simple class name, matching its tokenizer's identifier so
		// getTokenizer finds it again. Returns null for places without a registered tokenizer.
		final String identifier = name.substring(name.lastIndexOf(".") + 1, name.length());
		final PlaceTokenizer tokenizer = placeToTokenizerMap.get(name);
		if(tokenizer == null) {
			return null;
		}
		final String token = tokenizer.getToken(newPlace);
		return new PrefixAndToken(identifier, token);
	}

	@Override
	protected PlaceTokenizer<?> getTokenizer(String prefix) {
		// Map the legacy prefix onto its current name.
		if("Vie".equals(prefix)) {
			prefix = "Environments";
		}
		return identifierToTokenizerMap.get(prefix);
	}

}
