// Arm replacement of ObjectBox (no native library runs on Linux arm64): in-memory, only the members the app calls.
package io.objectbox;

/** Records nothing: the in-memory store takes its layout from the registered EntityInfo objects. */
public class ModelBuilder {
    public ModelBuilder lastEntityId(int id, long uid) { return this; }
    public ModelBuilder lastIndexId(int id, long uid) { return this; }
    public ModelBuilder lastRelationId(int id, long uid) { return this; }
    public EntityBuilder entity(String name) { return new EntityBuilder(this); }
    /**
     * Returns an empty array where ObjectBox serialises the model.
     */
    public byte[] build() { return new byte[0]; }

    public static class EntityBuilder {
        private final ModelBuilder model;
        EntityBuilder(ModelBuilder model) { this.model = model; }
        public EntityBuilder id(int id, long uid) { return this; }
        public EntityBuilder lastPropertyId(int id, long uid) { return this; }
        public EntityBuilder flags(int flags) { return this; }
        public PropertyBuilder property(String name, int type) { return new PropertyBuilder(); }
        public PropertyBuilder property(String name, String targetEntityName, int type) { return new PropertyBuilder(); }
        public PropertyBuilder property(String name, String targetEntityName, String virtualTarget, int type) { return new PropertyBuilder(); }
        public ModelBuilder entityDone() { return model; }
    }

    public static class PropertyBuilder {
        public PropertyBuilder id(int id, long uid) { return this; }
        public PropertyBuilder indexId(int id, long uid) { return this; }
        public PropertyBuilder flags(int flags) { return this; }
    }
}
