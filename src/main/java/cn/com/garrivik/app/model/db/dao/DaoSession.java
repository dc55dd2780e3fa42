/*
 * Builds and holds one greenDAO DAO per entity class for a single database handle. The constructor
 * works in three passes. First it takes each DAO's config from the shared map, clones it and gives
 * the copy an identity scope of the requested type. Next it constructs each DAO from its prepared
 * config and this session. Last it registers each DAO under its entity class, so the inherited
 * session methods can route an entity to its DAO. The configs stay as fields so that clear can
 * empty every identity scope later, and the getters hand out the DAOs built here.
 */
package cn.com.garrivik.app.model.db.dao;

import cn.com.garrivik.app.model.db.entity.ContactEntity;
import cn.com.garrivik.app.model.db.entity.CourseDataEntity;
import cn.com.garrivik.app.model.db.entity.HostAuthEncryption;
import cn.com.garrivik.app.model.db.entity.HostPswEntity;
import cn.com.garrivik.app.model.db.entity.MsgContractEntity;
import cn.com.garrivik.app.model.db.entity.MsgLaboratoryEntity;
import cn.com.garrivik.app.model.db.entity.MsgPaymentEntity;
import cn.com.garrivik.app.model.db.entity.MsgRelationEntity;
import cn.com.garrivik.app.model.db.entity.MsgRequestEntity;
import cn.com.garrivik.app.model.db.entity.MsgSecurityEntity;
import cn.com.garrivik.app.model.db.entity.MsgShareEntity;
import cn.com.garrivik.app.model.db.entity.MsgTeamEntity;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.db.entity.VendorIntegrationEntity;
import cn.com.garrivik.app.model.db.entity.VerbInfoEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One prepared config per DAO. Each is this session's clone of the map entry, and it is kept
     * after construction so that clear can reach each DAO's identity scope.
     */
    private final DaoConfig hostAuthEncryptionDaoConfig;
    private final DaoConfig msgRequestEntityDaoConfig;
    private final DaoConfig msgTeamEntityDaoConfig;
    private final DaoConfig userInfoEntityDaoConfig;
    private final DaoConfig contactEntityDaoConfig;
    private final DaoConfig msgContractEntityDaoConfig;
    private final DaoConfig msgSecurityEntityDaoConfig;
    private final DaoConfig courseDataEntityDaoConfig;
    private final DaoConfig msgRelationEntityDaoConfig;
    private final DaoConfig msgShareEntityDaoConfig;
    private final DaoConfig hostPswEntityDaoConfig;
    private final DaoConfig msgLaboratoryEntityDaoConfig;
    private final DaoConfig verbInfoEntityDaoConfig;
    private final DaoConfig msgPaymentEntityDaoConfig;
    private final DaoConfig vendorIntegrationEntityDaoConfig;

    /**
     * Each DAO is created once in the constructor and bound to this session, and the matching
     * getter below returns it as it is.
     */
    private final HostAuthEncryptionDao hostAuthEncryptionDao;
    private final MsgRequestEntityDao msgRequestEntityDao;
    private final MsgTeamEntityDao msgTeamEntityDao;
    private final UserInfoEntityDao userInfoEntityDao;
    private final ContactEntityDao contactEntityDao;
    private final MsgContractEntityDao msgContractEntityDao;
    private final MsgSecurityEntityDao msgSecurityEntityDao;
    private final CourseDataEntityDao courseDataEntityDao;
    private final MsgRelationEntityDao msgRelationEntityDao;
    private final MsgShareEntityDao msgShareEntityDao;
    private final HostPswEntityDao hostPswEntityDao;
    private final MsgLaboratoryEntityDao msgLaboratoryEntityDao;
    private final VerbInfoEntityDao verbInfoEntityDao;
    private final MsgPaymentEntityDao msgPaymentEntityDao;
    private final VendorIntegrationEntityDao vendorIntegrationEntityDao;

    /**
     * Each of the fifteen DAO classes needs an entry in daoConfigMap. A missing key makes get
     * return null, and the following clone then throws a NullPointerException, which aborts
     * construction. The type argument sets the same kind of entity cache for every DAO.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone comes first so that initIdentityScope changes only this session's copy.
        // Several sessions built from the same map therefore do not share one cache of loaded
        // entities.
        hostAuthEncryptionDaoConfig = daoConfigMap.get(HostAuthEncryptionDao.class).clone();
        hostAuthEncryptionDaoConfig.initIdentityScope(type);

        msgRequestEntityDaoConfig = daoConfigMap.get(MsgRequestEntityDao.class).clone();
        msgRequestEntityDaoConfig.initIdentityScope(type);

        msgTeamEntityDaoConfig = daoConfigMap.get(MsgTeamEntityDao.class).clone();
        msgTeamEntityDaoConfig.initIdentityScope(type);

        userInfoEntityDaoConfig = daoConfigMap.get(UserInfoEntityDao.class).clone();
        userInfoEntityDaoConfig.initIdentityScope(type);

        contactEntityDaoConfig = daoConfigMap.get(ContactEntityDao.class).clone();
        contactEntityDaoConfig.initIdentityScope(type);

        msgContractEntityDaoConfig = daoConfigMap.get(MsgContractEntityDao.class).clone();
        msgContractEntityDaoConfig.initIdentityScope(type);

        msgSecurityEntityDaoConfig = daoConfigMap.get(MsgSecurityEntityDao.class).clone();
        msgSecurityEntityDaoConfig.initIdentityScope(type);

        courseDataEntityDaoConfig = daoConfigMap.get(CourseDataEntityDao.class).clone();
        courseDataEntityDaoConfig.initIdentityScope(type);

        msgRelationEntityDaoConfig = daoConfigMap.get(MsgRelationEntityDao.class).clone();
        msgRelationEntityDaoConfig.initIdentityScope(type);

        msgShareEntityDaoConfig = daoConfigMap.get(MsgShareEntityDao.class).clone();
        msgShareEntityDaoConfig.initIdentityScope(type);

        hostPswEntityDaoConfig = daoConfigMap.get(HostPswEntityDao.class).clone();
        hostPswEntityDaoConfig.initIdentityScope(type);

        msgLaboratoryEntityDaoConfig = daoConfigMap.get(MsgLaboratoryEntityDao.class).clone();
        msgLaboratoryEntityDaoConfig.initIdentityScope(type);

        verbInfoEntityDaoConfig = daoConfigMap.get(VerbInfoEntityDao.class).clone();
        verbInfoEntityDaoConfig.initIdentityScope(type);

        msgPaymentEntityDaoConfig = daoConfigMap.get(MsgPaymentEntityDao.class).clone();
        msgPaymentEntityDaoConfig.initIdentityScope(type);

        vendorIntegrationEntityDaoConfig = daoConfigMap.get(VendorIntegrationEntityDao.class).clone();
        vendorIntegrationEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each
        // constructor takes its config as it stands now. Passing this lets each DAO reach back to
        // the session.
        hostAuthEncryptionDao = new HostAuthEncryptionDao(hostAuthEncryptionDaoConfig, this);
        msgRequestEntityDao = new MsgRequestEntityDao(msgRequestEntityDaoConfig, this);
        msgTeamEntityDao = new MsgTeamEntityDao(msgTeamEntityDaoConfig, this);
        userInfoEntityDao = new UserInfoEntityDao(userInfoEntityDaoConfig, this);
        contactEntityDao = new ContactEntityDao(contactEntityDaoConfig, this);
        msgContractEntityDao = new MsgContractEntityDao(msgContractEntityDaoConfig, this);
        msgSecurityEntityDao = new MsgSecurityEntityDao(msgSecurityEntityDaoConfig, this);
        courseDataEntityDao = new CourseDataEntityDao(courseDataEntityDaoConfig, this);
        msgRelationEntityDao = new MsgRelationEntityDao(msgRelationEntityDaoConfig, this);
        msgShareEntityDao = new MsgShareEntityDao(msgShareEntityDaoConfig, this);
        hostPswEntityDao = new HostPswEntityDao(hostPswEntityDaoConfig, this);
        msgLaboratoryEntityDao = new MsgLaboratoryEntityDao(msgLaboratoryEntityDaoConfig, this);
        verbInfoEntityDao = new VerbInfoEntityDao(verbInfoEntityDaoConfig, this);
        msgPaymentEntityDao = new MsgPaymentEntityDao(msgPaymentEntityDaoConfig, this);
        vendorIntegrationEntityDao = new VendorIntegrationEntityDao(vendorIntegrationEntityDaoConfig, this);

        // Registration maps each entity class to its DAO, which is how inherited session calls
        // such as insert(entity) or load(Class, key) find the right table. An entity class left
        // out here would have no DAO at the session level.
        registerDao(HostAuthEncryption.class, hostAuthEncryptionDao);
        registerDao(MsgRequestEntity.class, msgRequestEntityDao);
        registerDao(MsgTeamEntity.class, msgTeamEntityDao);
        registerDao(UserInfoEntity.class, userInfoEntityDao);
        registerDao(ContactEntity.class, contactEntityDao);
        registerDao(MsgContractEntity.class, msgContractEntityDao);
        registerDao(MsgSecurityEntity.class, msgSecurityEntityDao);
        registerDao(CourseDataEntity.class, courseDataEntityDao);
        registerDao(MsgRelationEntity.class, msgRelationEntityDao);
        registerDao(MsgShareEntity.class, msgShareEntityDao);
        registerDao(HostPswEntity.class, hostPswEntityDao);
        registerDao(MsgLaboratoryEntity.class, msgLaboratoryEntityDao);
        registerDao(VerbInfoEntity.class, verbInfoEntityDao);
        registerDao(MsgPaymentEntity.class, msgPaymentEntityDao);
        registerDao(VendorIntegrationEntity.class, vendorIntegrationEntityDao);
    }
    
    /**
     * Empties the identity scope of every DAO, so later loads build fresh objects from the
     * database instead of returning cached ones; rows on disk are untouched. Entities that callers
     * already hold keep their field values, but they are no longer the cached instances.
     */
    public void clear() {
        hostAuthEncryptionDaoConfig.clearIdentityScope();
        msgRequestEntityDaoConfig.clearIdentityScope();
        msgTeamEntityDaoConfig.clearIdentityScope();
        userInfoEntityDaoConfig.clearIdentityScope();
        contactEntityDaoConfig.clearIdentityScope();
        msgContractEntityDaoConfig.clearIdentityScope();
        msgSecurityEntityDaoConfig.clearIdentityScope();
        courseDataEntityDaoConfig.clearIdentityScope();
        msgRelationEntityDaoConfig.clearIdentityScope();
        msgShareEntityDaoConfig.clearIdentityScope();
        hostPswEntityDaoConfig.clearIdentityScope();
        msgLaboratoryEntityDaoConfig.clearIdentityScope();
        verbInfoEntityDaoConfig.clearIdentityScope();
        msgPaymentEntityDaoConfig.clearIdentityScope();
        vendorIntegrationEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single instance built in the constructor, so every call and every
     * caller gets the same DAO object.
     */
    public HostAuthEncryptionDao getHostAuthEncryptionDao() {
        return hostAuthEncryptionDao;
    }

    public MsgRequestEntityDao getMsgRequestEntityDao() {
        return msgRequestEntityDao;
    }

    public MsgTeamEntityDao getMsgTeamEntityDao() {
        return msgTeamEntityDao;
    }

    public UserInfoEntityDao getUserInfoEntityDao() {
        return userInfoEntityDao;
    }

    public ContactEntityDao getContactEntityDao() {
        return contactEntityDao;
    }

    public MsgContractEntityDao getMsgContractEntityDao() {
        return msgContractEntityDao;
    }

    public MsgSecurityEntityDao getMsgSecurityEntityDao() {
        return msgSecurityEntityDao;
    }

    public CourseDataEntityDao getCourseDataEntityDao() {
        return courseDataEntityDao;
    }

    public MsgRelationEntityDao getMsgRelationEntityDao() {
        return msgRelationEntityDao;
    }

    public MsgShareEntityDao getMsgShareEntityDao() {
        return msgShareEntityDao;
    }

    public HostPswEntityDao getHostPswEntityDao() {
        return hostPswEntityDao;
    }

    public MsgLaboratoryEntityDao getMsgLaboratoryEntityDao() {
        return msgLaboratoryEntityDao;
    }

    public VerbInfoEntityDao getVerbInfoEntityDao() {
        return verbInfoEntityDao;
    }

    public MsgPaymentEntityDao getMsgPaymentEntityDao() {
        return msgPaymentEntityDao;
    }

    public VendorIntegrationEntityDao getVendorIntegrationEntityDao() {
        return vendorIntegrationEntityDao;
    }

}
