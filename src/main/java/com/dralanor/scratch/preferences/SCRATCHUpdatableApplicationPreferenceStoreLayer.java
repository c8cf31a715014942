/*
 * Adapts a raw key-value store, reached through getValue and putValue, into a layer of the
 * composite store. Stored objects are converted to the typed results the composite expects. A
 * stored value of an unexpected type reads as null, so the composite moves on to the next layer.
 * Writes go through the put methods and are read back through the typed getters.
 */
package com.dralanor.scratch.preferences;

public abstract class SCRATCHUpdatableApplicationPreferenceStoreLayer extends SCRATCHCompositeApplicationPreferenceStore.Layer implements SCRATCHApplicationPreferenceStoreLayer {
	@Override
	protected Integer getIntegerValue(SCRATCHIntegerApplicationPreferenceKey key) {
		Object value = getValue(key.getKey());

		if (value instanceof Number) {
			return ((Number) value).intValue();
		}

		return null;
	}

	@Override
	protected Boolean getBooleanValue(SCRATCHBooleanApplicationPreferenceKey key) {
		Object value = getValue(key.getKey());

		if (value instanceof Boolean) {
			return (Boolean) value;
		}

		if (value instanceof Number) {
			// Only a number above zero reads as true, so 1 gives true while 0 and -3 give false.
			return ((Number) value).intValue() > 0 ? Boolean.TRUE : Boolean.FALSE;
		}

		return null;
	}

	@Override
	public String getStringValue(SCRATCHStringApplicationPreferenceKey key) {
		return getTypedValue(key.getKey(), String.class);
	}

	private <T> T getTypedValue(String valueKey, Class<T> type) {
		Object value = getValue(valueKey);
		if (value != null && value.getClass().isAssignableFrom(type)) {
			return (T) value;
		}

		return null;
	}

	public void putBoolean(SCRATCHBooleanApplicationPreferenceKey key, boolean value) {
		putValue(key.getKey(), value);
	}

	public void putString(SCRATCHStringApplicationPreferenceKey key, String value) {
		putValue(key.getKey(), value);
	}

	public void putInteger(SCRATCHIntegerApplicationPreferenceKey key, int value) {
		putValue(key.getKey(), value);
	}
}
