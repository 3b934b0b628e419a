/*
 * Immutable pairing of a server environment with an enabled flag, which also derives the
 * environment types it covers: the stored server environment plus the client.
 */
package com.e1c.g5rt.appengine.core.mdd.common;

import com.e1c.g5rt.appengine.core.mdd.common.environments.EnvironmentTypes;
import com.e1c.g5rt.appengine.core.mdd.common.environments.ServerEnvironment;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;

import java.util.Arrays;
import java.util.List;

/**
 * Содержит информацию об окружении
 */

public final class EnvironmentInfo {

  private final ServerEnvironment environment;
  private final boolean enabled;

  public EnvironmentInfo(ServerEnvironment environment, boolean enabled) {
    this.environment = environment;
    this.enabled = enabled;
  }

  public ServerEnvironment getEnvironment() {
    return environment;
  }

  /**
   * Builds a new fixed-size list on each call, so add or remove throws; a null environment stays
   * in the list as a null first element.
   */
  public List<IEnvironmentType> getEnvironmentTypes() {
    return Arrays.asList(environment, EnvironmentTypes.CLIENT);
  }

  public boolean isEnabled() {
    return enabled;
  }

}
