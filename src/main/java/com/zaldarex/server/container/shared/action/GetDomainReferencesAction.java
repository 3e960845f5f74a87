/*
 * Request with no fields of its own, typed to be answered with a GetDomainReferencesResult.
 */
package com.zaldarex.server.container.shared.action;

public class GetDomainReferencesAction extends BaseAction<GetDomainReferencesResult> {

}
