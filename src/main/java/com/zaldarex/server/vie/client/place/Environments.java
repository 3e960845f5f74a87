/*
 * Describes a navigation location in a three-level hierarchy of domain, environment and component,
 * and converts it to and from a history token. A token is split on '|' or '/' into up to three
 * parts, while the multi-argument constructors join their parts with '/'. getNavigationItem and
 * getParentPlace both pick the deepest level that is set, so the breadcrumb trail runs from
 * component to environment, then domain, then the empty place, and finally Home. The reload flag
 * can be set after construction and takes part in equality.
 */
package com.zaldarex.server.vie.client.place;

import com.google.gwt.core.client.GWT;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;
import com.zaldarex.server.container.client.event.NavigationItem;
import com.zaldarex.server.container.client.place.BreadcrumbPlace;
import com.zaldarex.server.container.client.place.Home;
import com.zaldarex.server.container.shared.datamodel.DomainReference;
import com.zaldarex.server.vie.client.nls.GHMessages;

public class Environments extends Place implements BreadcrumbPlace {
  /**
   * Either separator is accepted, so "d|e" and "d/e" parse to the same parts, though they remain
   * different tokens.
   */
  private static final String TOKEN_SPLIT_REGEX = "[|/]";

  private static final String SEPARATOR = "/";

  private final String token;
  private final String domain;
  private final String environment;
  private final String component;

  /**
   * Ensures The Navigation Pane and The Dashboard Are Forced Over Render.
   */
  private boolean reload;

  /**
   * Messages For NLS.
   */
  private static final GHMessages ghMessages = GWT.create(GHMessages.class);

  public Environments(String token) {
    this.token = token;
    String domain = null;
    String environment = null;
    String component = null;

    // The cases fall through on purpose: three parts fill component, environment and domain, so
    // "d/e/c" gives d, e and c, and two parts skip the component. Any other count leaves all three
    // null, including zero, as with "/", where split drops the trailing empty strings, and more
    // than three.
    String[] split = token.split(TOKEN_SPLIT_REGEX);
    switch (split.length) {
    case 3:
      component = split[2];
    case 2:
      environment = split[1];
    case 1:
      // An empty first part becomes null, so the token "" yields the root place with nothing set.
      domain = split[0].length() == 0 ? null : split[0];
    default:
      break;
    }
    this.domain = domain;
    this.environment = environment;
    this.component = component;
  }

  public Environments(String domain, String environment, String component) {
    this.domain = domain;
    this.environment = environment;
    this.component = component;
    this.token = domain + SEPARATOR + environment + SEPARATOR + component;
  }


  public Environments(String domain, String environment) {
    this.domain = domain;
    this.environment = environment;
    this.component = null;
    this.token = domain + SEPARATOR + environment;
  }

  public Environments() {
    this.domain = null;
    this.environment = null;
    this.component = null;
    this.token = "";
  }

  public String getToken() {
    return token;
  }

  public String getDomain() {
    return domain;
  }

  public String getEnvironment() {
    return environment;
  }

  public String getComponent() {
    return component;
  }

  public boolean hasDomainAndEnvironment() {
    return getDomain() != null && getEnvironment() != null;
  }
  
  public boolean hasComponent() {
    return component != null;
  }

  /**
   * Labels the item with the deepest level that is set and points it at a fresh place for that
   * level, so any reload flag on this place is not carried over.
   */
  public NavigationItem getNavigationItem() {
    NavigationItem navigationItem;
    if (component != null) {
      navigationItem = new NavigationItem(NavigationItem.Category.Component, component, new Environments(domain, environment, component));
    } else if (environment != null) {
      navigationItem = new NavigationItem(NavigationItem.Category.Environment, environment, new Environments(domain, environment));
    } else if (domain != null) {
      // The single-String constructor parses its argument as a token, so a domain name holding '|'
      // or '/' is split again here and in getParentPlace.
      navigationItem = new NavigationItem(NavigationItem.Category.Domain, domain, new Environments(domain));
    } else {
      navigationItem = new NavigationItem(NavigationItem.Category.Module, ghMessages.vie_vie(), new Environments());
    }

    return navigationItem;
  }

  @Override
  public BreadcrumbPlace getParentPlace() {
    BreadcrumbPlace parent;
    if (component != null) {
      parent = new Environments(domain, environment);
    } else if (environment != null) {
      parent = new Environments(domain);
    } else if (domain != null) {
      parent = new Environments();
    } else {
      // Only the root place, with no domain, steps out of this hierarchy to Home.
      parent = Home.PLACE;
    }
    return parent;
  }

  public void setForceReload(boolean reload) {
    this.reload = reload;
  }

  public boolean isReloadRequired() {
    return reload;
  }

  public static class Tokenizer implements PlaceTokenizer<Environments> {
    @Override
    public String getToken(Environments place) {
      return place.getToken();
    }

    @Override
    public Environments getPlace(String token) {
      return new Environments(token);
    }
  }

  /**
   * Hash and equality use only token and reload, so places built from "d|e" and "d/e" are unequal
   * even though their parts match, and a copy flagged for reload is not equal to an unflagged one.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + (reload ? 1231 : 1237);
    result = prime * result + ((token == null) ? 0 : token.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Environments other = (Environments) obj;
    if (reload != other.reload)
      return false;
    if (token == null) {
      if (other.token != null)
        return false;
    } else if (!token.equals(other.token))
      return false;
    return true;
  }

  @Override
  public String toString() {
    return "Vie [token=" + token + ", domain=" + domain + ", environment=" + environment + ", component=" + component + ", reload=" + reload + "]";
  }

  /**
   * Keeps only the new domain's name and drops environment and component; the name goes through
   * token parsing.
   */
  public Environments forDomain(DomainReference newDomain) {
    return new Environments(newDomain.name);
  }

}
