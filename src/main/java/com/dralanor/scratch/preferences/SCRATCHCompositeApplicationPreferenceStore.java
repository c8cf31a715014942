/*
 * Resolves typed preference values by asking each layer in the order the layers were added and
 * returning the first non-null answer. When the list is empty or every layer returns null, the
 * value comes from a default-value store instead. The order of addLayer calls therefore sets
 * priority: an earlier layer shadows a later one for the same key.
 */
package com.dralanor.scratch.preferences;

import java.util.ArrayList;
import java.util.List;

public class SCRATCHCompositeApplicationPreferenceStore implements SCRATCHApplicationPreferenceStore {
	/**
	 * A layer returns null to mean it holds no value for the key, which passes the lookup on to
	 * the next layer.
	 */
	public static abstract class Layer {
		protected abstract Boolean getBooleanValue(SCRATCHBooleanApplicationPreferenceKey key);
		protected abstract Integer getIntegerValue(SCRATCHIntegerApplicationPreferenceKey key);
		protected abstract String getStringValue(SCRATCHStringApplicationPreferenceKey key);
	}

	private final List<Layer> storeLayers = new ArrayList<Layer>();
	private final SCRATCHDefaultValueApplicationPreferenceStore defaultValueStore = new SCRATCHDefaultValueApplicationPreferenceStore();

	@Override
	public int getIntValue(SCRATCHIntegerApplicationPreferenceKey key) {
		for (Layer storeLayer : storeLayers) {
			Integer value = storeLayer.getIntegerValue(key);
			if (value != null) {
				return value;
			}
		}

		// Reached only when no layer answered, including when no layer was ever added.
		return defaultValueStore.getIntValue(key);
	}

	@Override
	public boolean getBoolValue(SCRATCHBooleanApplicationPreferenceKey key) {
		for (Layer storeLayer : storeLayers) {
			Boolean value = storeLayer.getBooleanValue(key);
			if (value != null) {
				return value;
			}
		}

		return defaultValueStore.getBoolValue(key);
	}

	@Override
	public String getStringValue(SCRATCHStringApplicationPreferenceKey key) {
		for (Layer storeLayer : storeLayers) {
			String value = storeLayer.getStringValue(key);
			if (value != null) {
				return value;
			}
		}

		return defaultValueStore.getStringValue(key);
	}

	public void addLayer(Layer layer) {
		storeLayers.add(layer);
	}
}
