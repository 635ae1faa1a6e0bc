// Stand-in for ObjectBox's ModelBuilder (io.objectbox), in memory, since no arm64 native library is served.
package io.objectbox;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the entities and properties of the model and writes them as bytes for BoxStoreBuilder.
 * build checks that ids stay within the last ids given and that each last id carries the uid of
 * the entity or property holding it.
 */
public class ModelBuilder {
    private final List<EntityBuilder> entities = new ArrayList<>();
    private EntityBuilder current;
    private int lastEntityId;
    private long lastEntityUid;
    private int lastIndexId;
    private long lastIndexUid;
    private int lastRelationId;
    private long lastRelationUid;

    public ModelBuilder lastEntityId(int id, long uid) {
        lastEntityId = id;
        lastEntityUid = uid;
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        lastIndexId = id;
        lastIndexUid = uid;
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        lastRelationId = id;
        lastRelationUid = uid;
        return this;
    }

    public EntityBuilder entity(String name) {
        if (current != null) {
            throw new IllegalStateException("Entity " + current.name + " is not done");
        }
        current = new EntityBuilder(this, name);
        return current;
    }

    public byte[] build() {
        if (current != null) {
            throw new IllegalStateException("Entity " + current.name + " is not done");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(lastEntityId);
            out.writeLong(lastEntityUid);
            out.writeInt(lastIndexId);
            out.writeLong(lastIndexUid);
            out.writeInt(lastRelationId);
            out.writeLong(lastRelationUid);
            out.writeInt(entities.size());
            for (EntityBuilder entity : entities) {
                check(entity.name, entity.id, entity.uid, lastEntityId, lastEntityUid);
                out.writeUTF(entity.name);
                out.writeInt(entity.id);
                out.writeLong(entity.uid);
                out.writeInt(entity.flags);
                out.writeInt(entity.properties.size());
                for (PropertyBuilder property : entity.properties) {
                    check(entity.name + "." + property.name, property.id, property.uid, entity.lastPropertyId, entity.lastPropertyUid);
                    out.writeUTF(property.name);
                    out.writeInt(property.type);
                    out.writeInt(property.id);
                    out.writeLong(property.uid);
                    out.writeInt(property.flags);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static void check(String name, int id, long uid, int lastId, long lastUid) {
        if (id <= 0 || id > lastId) {
            throw new IllegalStateException(name + " has id " + id + ", outside 1.." + lastId);
        }
        if (id == lastId && uid != lastUid) {
            throw new IllegalStateException(name + " holds the last id " + lastId + " with uid " + uid + ", not " + lastUid);
        }
    }

    /** One entity as read back from the bytes: its id and the id of each property by name. */
    static final class ModelEntity {
        final int id;
        final Map<String, Integer> propertyIds = new HashMap<>();

        ModelEntity(int id) {
            this.id = id;
        }
    }

    /** Reads bytes written by build, by entity name. */
    static Map<String, ModelEntity> read(byte[] model) {
        Map<String, ModelEntity> entities = new HashMap<>();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(model))) {
            in.readInt();
            in.readLong();
            in.readInt();
            in.readLong();
            in.readInt();
            in.readLong();
            int entityCount = in.readInt();
            for (int i = 0; i < entityCount; i++) {
                String name = in.readUTF();
                ModelEntity entity = new ModelEntity(in.readInt());
                in.readLong();
                in.readInt();
                int propertyCount = in.readInt();
                for (int j = 0; j < propertyCount; j++) {
                    String propertyName = in.readUTF();
                    in.readInt();
                    entity.propertyIds.put(propertyName, in.readInt());
                    in.readLong();
                    in.readInt();
                }
                entities.put(name, entity);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Not a model written by ModelBuilder", e);
        }
        return entities;
    }

    public static class EntityBuilder {
        private final ModelBuilder model;
        private final String name;
        private final List<PropertyBuilder> properties = new ArrayList<>();
        private int id;
        private long uid;
        private int lastPropertyId;
        private long lastPropertyUid;
        private int flags;

        EntityBuilder(ModelBuilder model, String name) {
            this.model = model;
            this.name = name;
        }

        public EntityBuilder id(int id, long uid) {
            this.id = id;
            this.uid = uid;
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            lastPropertyId = id;
            lastPropertyUid = uid;
            return this;
        }

        public EntityBuilder flags(int flags) {
            this.flags = flags;
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            PropertyBuilder property = new PropertyBuilder(name, type);
            properties.add(property);
            return property;
        }

        public ModelBuilder entityDone() {
            model.entities.add(this);
            model.current = null;
            return model;
        }
    }

    public static class PropertyBuilder {
        private final String name;
        private final int type;
        private int id;
        private long uid;
        private int flags;

        PropertyBuilder(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public PropertyBuilder id(int id, long uid) {
            this.id = id;
            this.uid = uid;
            return this;
        }

        public PropertyBuilder flags(int flags) {
            this.flags = flags;
            return this;
        }
    }
}
