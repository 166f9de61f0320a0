/*
 * Builds TopicManager instances for Dagger from providers of the socket service and the server
 * time sync. get() resolves both providers and constructs a new manager on every call, with no
 * caching. create wraps the providers in a factory, and newTopicManager calls the package-private
 * constructor directly with the given instances.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.topic;

import dagger.internal.Factory;

import com.solritra.androidbinomo.phoenix.socket.PhoenixService;
import com.solritra.androidbinomo.session.ServerTimeSync;

import javax.inject.Provider;

public final class TopicManager_Factory implements Factory<TopicManager> {
  private final Provider<PhoenixService> phoenixSocketConnectorProvider;

  private final Provider<ServerTimeSync> timeLoaderProvider;

  public TopicManager_Factory(
      Provider<PhoenixService> phoenixSocketConnectorProvider,
      Provider<ServerTimeSync> timeLoaderProvider) {
    this.phoenixSocketConnectorProvider = phoenixSocketConnectorProvider;
    this.timeLoaderProvider = timeLoaderProvider;
  }

  @Override
  public TopicManager get() {
    // The providers are read at call time, so each manager receives whatever instances they return
    // at that moment.
    return new TopicManager(phoenixSocketConnectorProvider.get(), timeLoaderProvider.get());
  }

  public static Factory<TopicManager> create(
      Provider<PhoenixService> phoenixSocketConnectorProvider,
      Provider<ServerTimeSync> timeLoaderProvider) {
    return new TopicManager_Factory(phoenixSocketConnectorProvider, timeLoaderProvider);
  }

  /** Proxies {@link TopicManager#TopicManager(PhoenixService, ServerTimeSync)}. */
  public static TopicManager newTopicManager(
      PhoenixService phoenixSocketConnector, ServerTimeSync timeLoader) {
    return new TopicManager(phoenixSocketConnector, timeLoader);
  }
}
