/*
 * Generic base for the table helpers: it holds one greenDAO DAO whose primary key is a Long and
 * forwards each CRUD, transaction, raw-query and Rx call to it unchanged. Subclasses pass their
 * DAO in through the constructor and build filtered queries on the protected field, while callers
 * use these pass-throughs for plain loads and writes. No method adds its own checks, so null
 * arguments and failures behave exactly as they do in the DAO.
 */
package cn.com.garrivik.app.model.db.manager;

import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.rx.RxDao;

public abstract class DbBaseHelper<D extends AbstractDao<T, Long>, T> {

    /**
     * Protected so that subclasses can build queries on it directly; it is assigned only in the
     * constructor.
     */
    protected D dao;

    public DbBaseHelper(D dao) {
        this.dao = dao;
    }

    /**
     * Returns null when no row has this key.
     */
    public T load(Long key) {
        return dao.load(key);
    }

    public T loadByRowId(long rowId) {
        return dao.loadByRowId(rowId);
    }

    public List<T> loadAll() {
        return dao.loadAll();
    }

    public boolean detach(T entity) {
        return dao.detach(entity);
    }

    public void detachAll() {
        dao.detachAll();
    }

    public void insertInTx(Iterable<T> entities) {
        dao.insertInTx(entities);
    }

    public void insertInTx(T... entities) {
        dao.insertInTx(entities);
    }

    public void insertInTx(Iterable<T> entities, boolean setPrimaryKey) {
        dao.insertInTx(entities, setPrimaryKey);
    }

    public void insertOrReplaceInTx(Iterable<T> entities, boolean setPrimaryKey) {
        dao.insertOrReplaceInTx(entities, setPrimaryKey);
    }

    public void insertOrReplaceInTx(Iterable<T> entities) {
        dao.insertOrReplaceInTx(entities);
    }

    public void insertOrReplaceInTx(T... entities) {
        dao.insertOrReplaceInTx(entities);
    }

    /**
     * Returns the new row id, and greenDAO also writes that id back into the entity's key.
     */
    public long insert(T entity) {
        return dao.insert(entity);
    }

    /**
     * The entity's key field is not filled in after the insert, so the object stays without a key.
     */
    public long insertWithoutSettingPk(T entity) {
        return dao.insertWithoutSettingPk(entity);
    }

    /**
     * SQLite INSERT OR REPLACE replaces any existing row that has the same primary key.
     */
    public long insertOrReplace(T entity) {
        return dao.insertOrReplace(entity);
    }

    /**
     * greenDAO inserts when the entity has no key and updates when it has one.
     */
    public void save(T entity) {
        dao.save(entity);
    }

    public void saveInTx(T... entities) {
        dao.saveInTx(entities);
    }

    public void saveInTx(Iterable<T> entities) {
        dao.saveInTx(entities);
    }

    /**
     * The where text is raw SQL appended to the table's SELECT, and the arguments fill its ?
     * placeholders in order.
     */
    public List<T> queryRaw(String where, String... selectionArg) {
        return dao.queryRaw(where, selectionArg);
    }

    public Query<T> queryRawCreate(String where, Object... selectionArg) {
        return dao.queryRawCreate(where, selectionArg);
    }

    public Query<T> queryRawCreateListArgs(String where, Collection<Object> selectionArg) {
        return dao.queryRawCreateListArgs(where, selectionArg);
    }

    /**
     * Removes every row of this helper's table only.
     */
    public void deleteAll() {
        dao.deleteAll();
    }

    public void delete(T entity) {
        dao.delete(entity);
    }

    public void deleteByKey(Long key) {
        dao.deleteByKey(key);
    }

    public void deleteInTx(Iterable<T> entities) {
        dao.deleteInTx(entities);
    }

    public void deleteInTx(T... entities) {
        dao.deleteInTx(entities);
    }

    public void deleteByKeyInTx(Iterable<Long> keys) {
        dao.deleteByKeyInTx(keys);
    }

    public void deleteByKeyInTx(Long... keys) {
        dao.deleteByKeyInTx(keys);
    }

    public void refresh(T entity) {
        dao.refresh(entity);
    }

    /**
     * Matches the row by primary key, so the entity must already carry one; this is why the
     * subclasses copy _id before calling update.
     */
    public void update(T entity) {
        dao.update(entity);
    }

    public QueryBuilder<T> queryBuilder() {
        return dao.queryBuilder();
    }

    public void updateInTx(Iterable<T> entities) {
        dao.updateInTx(entities);
    }

    public void updateInTx(T... entities) {
        dao.updateInTx(entities);
    }

    public long count() {
        return dao.count();
    }

    /**
     * Rx operations from this DAO run on whatever thread subscribes.
     */
    public RxDao<T, Long> rxPlain() {
        return dao.rxPlain();
    }

    /**
     * Unlike rxPlain, these operations are scheduled on the Rx IO scheduler.
     */
    public RxDao<T, Long> rx() {
        return dao.rx();
    }

    public Database getDatabase() {
        return dao.getDatabase();
    }

}
