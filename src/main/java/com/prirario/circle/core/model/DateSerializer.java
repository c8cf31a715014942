/*
 * Maps a Date JSON property to and from a string of whole seconds since the epoch, converting
 * between seconds and Date's milliseconds, with null passing through both ways.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonDeserializer;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonSerializer;

import java.util.Date;

public class DateSerializer implements SCRATCHJsonSerializer<Date>, SCRATCHJsonDeserializer<Date> {
    @Override
    public Date deserialize(SCRATCHJsonNode node, String propertyName) {
        if (!node.hasProperty(propertyName)) {
            return null;
        }

        final String dateStr = node.getString(propertyName);
        // A missing, null or empty string reads as null; otherwise "90" becomes 90 * 1000 = 90000
        // ms. A non-numeric string makes Long.parseLong throw NumberFormatException.
        return !SCRATCHStringUtils.isNullOrEmpty(dateStr) ?
          (new Date(Long.parseLong(dateStr)*1000)) : null;
    }

    @Override
    public void serialize(SCRATCHMutableJsonNode node, String propertyName, Date property) {
        // Integer division drops milliseconds: 90999 ms is written as "90", which reads back as
        // 90000 ms.
        node.setString(propertyName, property != null ? String.valueOf(property.getTime()/1000) : null);
    }
}
