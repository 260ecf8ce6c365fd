/*
 * Hands out one shared SingletonProvider through a holder class that the JVM initializes on first
 * use. Every get() or createEntity() call builds a new Entity.
 */
package provider;

import dagger.internal.Factory;

public final class SingletonProvider implements Factory<Entity> {
  public static SingletonProvider getSingleton() {
    return SingletonHolder.getInstance();
  }

  public static Entity createEntity() {
    return new Entity();
  }

  @Override
  public Entity get() {
    return createEntity();
  }

  // Holds the shared factory instance, created on first access.
  private static abstract class SingletonHolder {
    private static final SingletonProvider instance = new SingletonProvider();

    static SingletonProvider getInstance() {
      return instance;
    }
  }
}
