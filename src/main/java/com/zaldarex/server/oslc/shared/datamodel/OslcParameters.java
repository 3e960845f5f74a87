/*
 * Read access to the parameters of an OSLC request: typed getters for resource and UI type,
 * domain, environment, resource id, template request and result, and base URL, plus plain string
 * and boolean lookups by key. The constants name the parameters and set the delegate UI size.
 */
package com.zaldarex.server.oslc.shared.datamodel;

import com.zaldarex.server.container.shared.datamodel.EnvironmentId;

public interface OslcParameters {
	public final static String INPUT_PROPERTY_NAME = "rtcpOslcInput";
    public static final String TEMPLATE_REQUEST_PROPERTY_NAME = "templateRequest";
    public static final String TEMPLATE_RESULT_PROPERTY_NAME = "templateResult";

    /**
     * The same key string that AutomationPlanProperties.IDENTIFIER uses.
     */
    public final static String RESOURCE_ID_PROPERTY_NAME = "dcterms:identifier";
	public final static String DOMAIN_ID_PROPERTY_NAME = "domainId";
	public final static String ENVIRONMENT_PROPERTY_NAME = "environmentName";

	public static final String RTCP_BASE_URL = "base";

    public static final String DELEGATE_UI_WIDTH = "675px";
    public static final String DELEGATE_UI_HEIGHT = "500px";

	ResourceType getResourceType();

	UiType getUiType();

	long getDomainId();

	EnvironmentId getEnvironmentId();

	String getResourceId();

    OslcAutomationRequestDetails getTemplateRequest();

    OslcAutomationResultDetails getTemplateResult();

	String getRtcpBaseUrl();

	String getString(String key);

    boolean getBoolean(String key);
}
