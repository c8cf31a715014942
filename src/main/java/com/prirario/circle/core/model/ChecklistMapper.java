/*
 * Converts checklists to and from JSON:API resources of type "checklist". Reading builds a
 * ChecklistImpl from the name attribute; the key and the defect_category relationship are added by
 * insertKey and insertRelations. Writing emits the name attribute and that one relationship. The
 * nested ListMapper and JsonApiResponseMapper wrap a ChecklistMapper to handle lists and whole
 * responses.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiRelationship;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiResponse;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiSerializationUtil;

import java.io.ObjectStreamException;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ChecklistMapper extends JsonApiMapper<Checklist>
{
    /**
     * One static serializer is shared by every mapper instance for both reading and writing the
     * name.
     */
    private static LocalizedNameSerializer localizedNameSerializer = new LocalizedNameSerializer();

    /**
     * The no-argument constructor wraps a new ChecklistMapper; the other reuses a given one, as
     * getListMapper does with this.
     */
    public static class ListMapper extends JsonApiMapper.ListMapper<Checklist>
    {
        public ListMapper()
        {
            super(new ChecklistMapper());
        }

        public ListMapper(ChecklistMapper mapper)
        {
            super(mapper);
        }
    }

    public static class JsonApiResponseMapper extends JsonApiMapper.ResponseMapper<Checklist>
    {
        public JsonApiResponseMapper()
        {
            super(new ChecklistMapper());
        }

        public JsonApiResponseMapper(ChecklistMapper mapper)
        {
            super(mapper);
        }
    }

    @Override
    public Class<Checklist> getModelClass()
    {
        return Checklist.class;
    }

    @Override
    public String getType()
    {
        // Resource type string written to and matched against the JSON:API type field.
        return "checklist";
    }

    @Override
    public ListMapper getListMapper()
    {
        return new ListMapper(this);
    }

    /**
     * Only the name comes from attributes; the key and categories stay null here until insertKey
     * and insertRelations fill them.
     */
    @Override
    protected Checklist deserializeAttributes(SCRATCHJsonNode json)
    {
        ChecklistImpl impl = new ChecklistImpl();

        impl.setName(localizedNameSerializer.deserialize(json, "name"));

        return impl.applyDefaults();
    }

    /**
     * The cast requires instance to be a ChecklistImpl, as deserializeAttributes produces.
     */
    @Override
    protected void insertKey(JsonApiKey<Checklist> key, Checklist instance)
    {
        ((ChecklistImpl)instance).setKey(key);
    }

    @Override
    protected void insertRelations(JsonApiResponse response, Map<String, JsonApiRelationship> relationships, Checklist instance)
    {
        ChecklistImpl impl = (ChecklistImpl)instance;
        // Categories are set only when the response has a defect_category relationship; without
        // one the field stays null and no event fires.
        if (relationships.containsKey("defect_category"))
            impl.setDefectCategories(lazyRefFactory.lazyList(relationships.get("defect_category").getData(), response, mapperRegistry, DefectCategory.class));
    }

    @Override
    protected void serializeAttributes(Checklist instance, SCRATCHMutableJsonNode json)
    {
        localizedNameSerializer.serialize(json, "name", instance.name());
    }

    @Override
    public JsonApiKey<Checklist> extractKey(Checklist model)
    {
        return model.key();
    }

    @Override
    protected Map<String, JsonApiRelationship> extractRelationships(Checklist instance)
    {
        // LinkedHashMap keeps insertion order; defect_category is put even when defectCategories()
        // is null.
        Map<String, JsonApiRelationship> relationships = new LinkedHashMap<>();
        relationships.put("defect_category", toRelationship(instance.defectCategories()));
        return relationships;
    }

    /**
     * Java serialization writes a reference obtained from JsonApiSerializationUtil.refFor in place
     * of this mapper.
     */
    Object writeReplace() throws ObjectStreamException
    {
        return JsonApiSerializationUtil.refFor(this);
    }
}
