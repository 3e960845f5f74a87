/*
 * Declares the licence view's display setters and a presenter that receives a key to save.
 */
package com.zaldarex.server.container.client.view;

public interface ILicenceView {

  public interface Presenter {
    void saveKey(String key);
  }

  void setExpiry(String expiryDate);

  void setDomainLimit(Integer domainLimit);

  void setPresenter(Presenter presenter);

  void setDomainCount(int size);

  void setAgentLimit(long agentLimit);

  void hasLicense(boolean hasLicense);
}
