/*
 * Converts news items between the domain model and the storage entity, copying fields one to one
 * in the same order each way. The entity carries an extra leading id that the model lacks.
 */
package app.news;

import com.velleto.galvaro.storage.data.entity.NewsEntity;

import app.ids.IdGenerator;

import model.NewsModel;

import kotlin.jvm.internal.Intrinsics;

public final class NewsMapper {
    public static final NewsMapper INSTANCE = new NewsMapper();

    public final NewsEntity toEntity(NewsModel model) {
        Intrinsics.checkNotNullParameter(model, "model");
        // The link doubles as the id; a generated one is used when there is no link
        return new NewsEntity(model.getLink() == null ? IdGenerator.INSTANCE.nextId() : model.getLink(), model.getLink(), model.getTitle(), model.getDescription(), model.getSource(), model.getSourceUrl(), model.getDate(), model.getSmallImageUrl(), model.getBigImageUrl());
    }

    public final NewsModel toModel(NewsEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        // The entity id is dropped here. Mapping back with toEntity therefore generates a new id
        // whenever link is null, giving a different id on each round trip.
        return new NewsModel(entity.getLink(), entity.getTitle(), entity.getDescription(), entity.getSource(), entity.getSourceUrl(), entity.getDate(), entity.getSmallImageUrl(), entity.getBigImageUrl());
    }

    private NewsMapper() {
    }
}
