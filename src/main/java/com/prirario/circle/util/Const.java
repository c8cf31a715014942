/*
 * Integer request codes, all distinct and together covering 5674 through 5684, for intent results
 * about employees, trucks, reports, inspections and defects, plus a camera-image result and a
 * storage-write permission request.
 */
package com.prirario.circle.util;

public class Const {

    public final static int INTENT_EMPLOYEE_RESULT_CODE = 5675;
    public final static int INTENT_TRUCK_RESULT_CODE = 5677;

    public final static int INTENT_RECALL_RESULT_CODE = 5676;
    public final static int INTENT_SIGN_REPORT_RESULT_CODE = 5678;

    public final static int INTENT_SEND_REPORT_RESULT_CODE = 5684;
    public final static int INTENT_INSPECTION_RESULT_CODE = 5682;
    public final static int INTENT_NEW_REPORT_RESULT_CODE = 5680;

    public final static int INTENT_ADD_DEFECTUOSITY_RESULT_CODE = 5679;
    public final static int INTENT_ADD_EMPLOYEE_RESULT_CODE = 5674;



    public final static int PERMISSION_STORAGE_WRITE_CODE = 5683;
    public final static int INTENT_ADD_IMAGE_FROM_CAMERA_RESULT_CODE = 5681;

}
