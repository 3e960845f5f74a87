/*
 * Request with no fields of its own, answered with a GetLicensedModulesResult.
 */
package com.zaldarex.server.container.shared.action;

public class GetLicensedModulesAction extends BaseAction<GetLicensedModulesResult> {

}
