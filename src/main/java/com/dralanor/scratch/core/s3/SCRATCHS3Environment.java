package com.dralanor.scratch.core.s3;

import com.dralanor.scratch.core.Validate;

public class SCRATCHS3Environment {
    /**
     * The one region for which getHost leaves out the region part.
     */
    public static final String AWS_DEFAULT_REGION = "us-east-1";

    private String awsKey;
    private String awsSecret;
    private String awsBucket;
    /**
     * Has no default; getHost calls equals on it, so setAwsRegion must run before getHost or
     * either URL getter, or they throw NullPointerException.
     */
    private String awsRegion;
    private String awsProtocol;
    private String awsAcl;
    /**
     * Set to "s3" in the constructor and has no setter.
     */
    private final String awsService;
    private String awsBaseUrl;

    public SCRATCHS3Environment() {
        awsProtocol = "http";
        awsService = "s3";
        awsBaseUrl = "amazonaws.com";

        awsAcl = "public-read";
    }

    public void setAwsRegion(String awsRegion) {
        Validate.notNull(awsRegion, "AWS Region name cannot be null.");
        this.awsRegion = awsRegion;
    }

    public String getAwsBaseUrl() {
        return awsProtocol + "://" + getHost();
    }

    public String getAwsCompleteUrl() {
        return awsProtocol + "://" + getAwsBucket() + "." + getHost();
    }

    /**
     * Takes only the domain suffix; getHost adds the service and region before it, and the URL
     * getters add the protocol.
     */
    public void setAwsBaseUrl(String awsBaseUrl) {
        Validate.notNull(awsBaseUrl, "AWS Base url cannot be null.");
        this.awsBaseUrl = awsBaseUrl;
    }

    public void setAwsKey(String awsKey) {
        Validate.notNull(awsKey, "AWS Key cannot be null.");
        this.awsKey = awsKey;
    }

    public void setAwsSecret(String awsSecret) {
        Validate.notNull(awsSecret, "AWS Secret cannot be null.");
        this.awsSecret = awsSecret;
    }

    public void setAwsBucket(String awsBucket) {
        Validate.notNull(awsBucket, "AWS Bucket name cannot be null.");
        this.awsBucket = awsBucket;
    }

    /**
     * Read by both URL getters, so the region rule here applies to the base URL and the bucket URL
     * alike.
     */
    public String getHost() {
        StringBuilder builder = new StringBuilder();
        builder.append(getAwsService());

        if (mustSpecifyAwsRegion()) {
            builder.append("-");
            builder.append(getAwsRegion());
        }

        builder.append(".").append(awsBaseUrl);
        return builder.toString();
    }

    private boolean mustSpecifyAwsRegion() {
        return !getAwsRegion().equals(AWS_DEFAULT_REGION);
    }

    public void setAwsProtocol(String awsProtocol) {
        Validate.notNull(awsProtocol, "AWS Protocol cannot be null.");
        this.awsProtocol = awsProtocol;
    }

    public void setAwsAcl(String awsAcl) {
        Validate.notNull(awsAcl, "AWS ACL cannot be null.");
        this.awsAcl = awsAcl;
    }

    public String getAwsAcl() {
        return awsAcl;
    }

    public String getAwsBucket() {
        return awsBucket;
    }

    public String getAwsKey() {
        return awsKey;
    }

    public String getAwsRegion() {
        return awsRegion;
    }

    public String getAwsSecret() {
        return awsSecret;
    }

    public String getAwsService() {
        return awsService;
    }
}
