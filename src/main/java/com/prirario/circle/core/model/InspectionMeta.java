/*
 * Describes every InspectionImpl property as a static SCRATCHModelProperty descriptor and gathers
 * them into propertyFields, the list each InspectionMeta passes to its base class. Each descriptor
 * takes the property name twice, then the name of its InspectionImpl setter, then the value class.
 * Descriptors for stored data name a setter, while those for formatted strings, flags and view
 * values pass null instead. Because the descriptors are static, every InspectionMeta shares the
 * same set in the same order.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class InspectionMeta extends SCRATCHBaseModelMeta<InspectionImpl> { 

    /**
     * forceMutable and forcePropertyInstance go straight to the base class along with the shared
     * propertyFields list, and this class adds no per-instance state.
     */
    public InspectionMeta(InspectionImpl model, boolean forceMutable, boolean forcePropertyInstance) {
        super(model, forceMutable, forcePropertyInstance, propertyFields);
    }

    /**
     * Generic value types can only pass their raw class, such as JsonApiKey.class, so the type
     * argument exists only in the field's declaration.
     */
    public static final SCRATCHModelProperty<JsonApiKey<Inspection>> key = 
            new SCRATCHModelProperty<>("key", "key", "setKey", JsonApiKey.class);

    public static final SCRATCHModelProperty<Date> signatureDate = 
            new SCRATCHModelProperty<>("signatureDate", "signatureDate", "setSignatureDate", Date.class);

    public static final SCRATCHModelProperty<Date> creationDate = 
            new SCRATCHModelProperty<>("creationDate", "creationDate", "setCreationDate", Date.class);

    /**
     * Null in the setter position: creationDateString names no setter, unlike creationDate above
     * it.
     */
    public static final SCRATCHModelProperty<String> creationDateString = 
            new SCRATCHModelProperty<>("creationDateString", "creationDateString", null, String.class);

    public static final SCRATCHModelProperty<String> location = 
            new SCRATCHModelProperty<>("location", "location", "setLocation", String.class);

    public static final SCRATCHModelProperty<String> odometer = 
            new SCRATCHModelProperty<>("odometer", "odometer", "setOdometer", String.class);

    public static final SCRATCHModelProperty<String> engineHours = 
            new SCRATCHModelProperty<>("engineHours", "engineHours", "setEngineHours", String.class);

    public static final SCRATCHModelProperty<GpsLocation> gpsLocation = 
            new SCRATCHModelProperty<>("gpsLocation", "gpsLocation", "setGpsLocation", GpsLocation.class);

    public static final SCRATCHModelProperty<DefectSeverity> initialSeverity =
            new SCRATCHModelProperty<>("initialSeverity", "initialSeverity", "setInitialSeverity", DefectSeverity.class);

    public static final SCRATCHModelProperty<String> initialDefectCount = 
            new SCRATCHModelProperty<>("initialDefectCount", "initialDefectCount", "setInitialDefectCount", String.class);

    public static final SCRATCHModelProperty<InspectionFirstSignature> firstSignature =
            new SCRATCHModelProperty<>("firstSignature", "firstSignature", "setFirstSignature", InspectionFirstSignature.class);

    /**
     * Relationships are held as lazy references and lazy lists, matching what InspectionMapper
     * stores through setTruck, setEmployee, setDefects and setSignatures.
     */
    public static final SCRATCHModelProperty<JsonApiLazyRef<Truck>> truck =
            new SCRATCHModelProperty<>("truck", "truck", "setTruck", JsonApiLazyRef.class);

    public static final SCRATCHModelProperty<JsonApiLazyRef<Employee>> employee = 
            new SCRATCHModelProperty<>("employee", "employee", "setEmployee", JsonApiLazyRef.class);

    public static final SCRATCHModelProperty<JsonApiLazyList<InspectionDefect>> defects =
            new SCRATCHModelProperty<>("defects", "defects", "setDefects", JsonApiLazyList.class);

    public static final SCRATCHModelProperty<JsonApiLazyList<InspectionSignature>> signatures =
            new SCRATCHModelProperty<>("signatures", "signatures", "setSignatures", JsonApiLazyList.class);

    /**
     * validity and expirationDate name setters but are not among the attributes InspectionMapper
     * reads or writes.
     */
    public static final SCRATCHModelProperty<InspectionValidityState> validity = 
    		new SCRATCHModelProperty<>("validity", "validity", "setValidity", InspectionValidityState.class);

	public static final SCRATCHModelProperty<Date> expirationDate = 
			new SCRATCHModelProperty<>("expirationDate", "expirationDate", "setExpirationDate", Date.class);
    
    public static final SCRATCHModelProperty<String> expirationDuration = 
    		new SCRATCHModelProperty<>("expirationDuration", "expirationDuration", null, String.class);

	public static final SCRATCHModelProperty<String> creationLocationEmployeeString =
			new SCRATCHModelProperty<>("creationLocationEmployeeString", "creationLocationEmployeeString", null, String.class);

	/**
	 * canSign, canAddDefects, hasNewDefects and isNew are Boolean descriptors with no setter name.
	 */
	public static final SCRATCHModelProperty<Boolean> canSign = new SCRATCHModelProperty<>("canSign", "canSign", null, Boolean.class);
	public static final SCRATCHModelProperty<Boolean> canAddDefects = new SCRATCHModelProperty<>("canAddDefects", "canAddDefects", null, Boolean.class);
	public static final SCRATCHModelProperty<Boolean> hasNewDefects = new SCRATCHModelProperty<>("hasNewDefects", "hasNewDefects", null, Boolean.class);

	/**
	 * inspectionSignatures holds InspectionSignatureViewData, the interface that
	 * InspectionSignature implements, and inspectionDefects holds plain InspectionDefect items
	 * rather than the lazy list in defects. Both pass the raw List class.
	 */
	public static final SCRATCHModelProperty<List<InspectionSignatureViewData>> inspectionSignatures = new SCRATCHModelProperty<>("inspectionSignatures", "inspectionSignatures", null, List.class);
	public static final SCRATCHModelProperty<Boolean> isNew = new SCRATCHModelProperty<>("isNew", "isNew", null, Boolean.class);

	/**
	 * employeeView is typed as a resolved Employee, not the JsonApiLazyRef held by employee.
	 */
	public static final SCRATCHModelProperty<Employee> employeeView = new SCRATCHModelProperty<>("employeeView", "employeeView", null, Employee.class);
	public static final SCRATCHModelProperty<String> signatureDateString = new SCRATCHModelProperty<>("signatureDateString", "signatureDateString", null, String.class);

	public static final SCRATCHModelProperty<List<InspectionDefect>> inspectionDefects = new SCRATCHModelProperty<>("inspectionDefects", "inspectionDefects", null, List.class);

    /**
     * This field must stay declared after every descriptor. Static initializers run top to bottom,
     * so moving it higher would make Arrays.asList capture null entries. The list order is the
     * order handed to the base meta, and the unmodifiable wrapper throws on any attempt to change
     * it.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
            key, signatureDate, creationDate, creationDateString, location, odometer, engineHours, gpsLocation, initialSeverity, initialDefectCount, firstSignature,
    		truck, employee, defects, signatures, validity, expirationDate, expirationDuration, creationLocationEmployeeString,
			canSign, canAddDefects, hasNewDefects, inspectionSignatures, isNew, 
			employeeView, signatureDateString, inspectionDefects));
}
