// Arm replacement of ObjectBox (no native library runs on Linux arm64): in-memory, only the members the app calls.
package io.objectbox.relation;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;

public class ToOne<TARGET> implements java.io.Serializable {
    private final Object entity;
    private final RelationInfo<Object, TARGET> relationInfo;
    private TARGET target;
    private long targetId;

    @SuppressWarnings("unchecked")
    public ToOne(Object sourceEntity, RelationInfo<?, TARGET> relationInfo) {
        this.entity = sourceEntity;
        this.relationInfo = (RelationInfo<Object, TARGET>) relationInfo;
    }

    public synchronized TARGET getTarget() {
        if (targetId == 0) {
            return target;
        }
        if (target == null || relationInfo.targetInfo.getIdGetter().getId(target) != targetId) {
            BoxStore store = Stores.of(entity);
            // Without a store this keeps the cached target; ObjectBox throws DbDetachedException
            // for a detached entity.
            if (store != null) {
                target = store.boxFor(relationInfo.targetInfo.getEntityClass()).get(targetId);
            }
        }
        return target;
    }

    public synchronized void setTarget(TARGET target) {
        this.target = target;
        this.targetId = target == null ? 0 : relationInfo.targetInfo.getIdGetter().getId(target);
    }

    public synchronized long getTargetId() {
        return targetId;
    }

    public synchronized void setTargetId(long targetId) {
        this.targetId = targetId;
        if (target != null && relationInfo.targetInfo.getIdGetter().getId(target) != targetId) {
            target = null;
        }
    }

    /** Targets resolve on first access here (see QueryBuilder.eager), so this resolves the target. */
    public synchronized boolean isResolvedAndNotNull() {
        return getTarget() != null;
    }

    public synchronized boolean isNull() {
        return targetId == 0 && target == null;
    }

    public synchronized boolean internalRequiresPutTarget() {
        return target != null && targetId == 0;
    }

    public synchronized void internalPutTarget(Cursor<TARGET> targetCursor) {
        targetId = targetCursor.putAndKeep(target);
    }
}
