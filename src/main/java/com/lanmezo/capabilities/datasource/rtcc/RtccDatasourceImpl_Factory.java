/*
 * Dagger factory for RtccDatasourceImpl, which takes no dependencies; every get() builds a new
 * instance.
 */
package com.lanmezo.capabilities.datasource.rtcc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RtccDatasourceImpl_Factory implements Factory<RtccDatasourceImpl> {
  @Override
  public RtccDatasourceImpl get() {
    return newInstance();
  }

  // The factory holds no state, so one shared copy is created lazily through the holder class on
  // first use of create().
  public static RtccDatasourceImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RtccDatasourceImpl newInstance() {
    return new RtccDatasourceImpl();
  }

  private static final class InstanceHolder {
    private static final RtccDatasourceImpl_Factory INSTANCE = new RtccDatasourceImpl_Factory();
  }
}
