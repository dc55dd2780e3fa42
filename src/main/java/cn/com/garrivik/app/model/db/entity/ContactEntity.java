package cn.com.garrivik.app.model.db.entity;

/**
 * A stored contact; only the key is kept.
 */
public class ContactEntity {

    private Long _id;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

}
