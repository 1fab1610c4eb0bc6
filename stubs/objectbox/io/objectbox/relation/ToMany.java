// Arm replacement of ObjectBox (no native library runs on Linux arm64): in-memory, only the members the app calls.
package io.objectbox.relation;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.BoxStore;

/** A to-many backlink: loads the targets whose to-one points at the source, and puts added ones with the source. */
public class ToMany<TARGET> extends AbstractList<TARGET> implements java.io.Serializable {
    private final Object entity;
    private final RelationInfo<Object, TARGET> relationInfo;
    private List<TARGET> targets;

    @SuppressWarnings("unchecked")
    public ToMany(Object sourceEntity, RelationInfo<?, TARGET> relationInfo) {
        this.entity = sourceEntity;
        this.relationInfo = (RelationInfo<Object, TARGET>) relationInfo;
    }

    private synchronized List<TARGET> targets() {
        if (targets == null) {
            targets = new ArrayList<>();
            BoxStore store = Stores.of(entity);
            long sourceId = relationInfo.sourceInfo.getIdGetter().getId(entity);
            // A detached source gives an empty list here; ObjectBox throws DbDetachedException
            // when a saved source has no store.
            if (store != null && sourceId != 0) {
                for (TARGET candidate : store.boxFor(relationInfo.targetInfo.getEntityClass()).getAll()) {
                    if (relationInfo.backlinkToOneGetter.getToOne(candidate).getTargetId() == sourceId) {
                        targets.add(candidate);
                    }
                }
            }
        }
        return targets;
    }

    @Override
    public TARGET get(int index) {
        return targets().get(index);
    }

    @Override
    public int size() {
        return targets().size();
    }

    @Override
    public void add(int index, TARGET element) {
        targets().add(index, element);
    }

    @Override
    public TARGET set(int index, TARGET element) {
        return targets().set(index, element);
    }

    @Override
    public TARGET remove(int index) {
        // Only edits the loaded list; ObjectBox clears a removed target's to-one when applying,
        // which never happens here.
        return targets().remove(index);
    }

    /** Points every target at the source and puts it. */
    public synchronized void internalApplyToDb(Box<TARGET> targetBox) {
        if (targets == null) {
            return;
        }
        for (TARGET target : targets) {
            relationInfo.backlinkToOneGetter.getToOne(target).setTarget(relationInfo.sourceInfo.getEntityClass().cast(entity));
            targetBox.put(target);
        }
    }
}
