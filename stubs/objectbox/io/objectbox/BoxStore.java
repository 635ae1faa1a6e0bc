// Stand-in for ObjectBox's BoxStore (io.objectbox), in memory, since no arm64 native library is served.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

/**
 * One box per registered entity class, each checked against the model. Data lives only as long
 * as the store: close drops it.
 */
public class BoxStore {
    private final String name;
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private volatile boolean closed;

    BoxStore(BoxStoreBuilder builder) {
        name = builder.name;
        Map<String, ModelBuilder.ModelEntity> model = ModelBuilder.read(builder.model);
        for (EntityInfo<?> info : builder.entityInfos) {
            ModelBuilder.ModelEntity entity = model.get(info.getEntityName());
            if (entity == null || entity.id != info.getEntityId()) {
                throw new IllegalStateException("Entity " + info.getEntityName() + " (id " + info.getEntityId() + ") is not in the model");
            }
            for (Property<?> property : info.getAllProperties()) {
                Integer id = entity.propertyIds.get(property.name);
                if (id == null || id != property.id) {
                    throw new IllegalStateException("Property " + info.getEntityName() + "." + property.name + " (id " + property.id + ") is not in the model");
                }
            }
            boxes.put(info.getEntityClass(), newBox(info));
        }
    }

    private <T> Box<T> newBox(EntityInfo<T> info) {
        return new Box<>(this, info);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        checkOpen();
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity of store " + name);
        }
        return box;
    }

    public synchronized void close() {
        closed = true;
        boxes.clear();
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Store " + name + " is closed");
        }
    }
}
