package com.galvedex.model;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.jdbc.Work;

import com.galvedex.utils.CryptoUtils;

/**
 * The shipped mapping on the MariaDB that the settings db.url, db.user and db.password name, and
 * the records a test builds its entities on.
 */
public final class Database {

    private static SessionFactory factory;

    private Database() {
    }

    public static synchronized SessionFactory factory() {
        if (factory == null) {
            CryptoUtils.keyGenerationSeed = "test field encryption key";
            factory = new Configuration().configure()
                    .setProperty("hibernate.connection.url", System.getProperty("db.url", "jdbc:mariadb://localhost:3306/portal"))
                    .setProperty("hibernate.connection.username", System.getProperty("db.user", "portal"))
                    .setProperty("hibernate.connection.password", System.getProperty("db.password", "portal"))
                    .setProperty("hibernate.hbm2ddl.auto", "create").buildSessionFactory();
            Session session = factory.openSession();
            session.beginTransaction();
            seed(session);
            session.getTransaction().commit();
            session.close();
        }
        return factory;
    }

    /**
     * The root user of the system tenant, as the portal's seed data holds it.
     */
    public static User root(Session session) {
        return (User) session.createQuery("from User where username = 'sysroot'").uniqueResult();
    }

    /**
     * The system tenant, its root user (id 1 in the new schema) and the portal's admin. The tenant
     * and root each need the other, so the pair is written with the foreign key checks off.
     */
    private static void seed(Session session) {
        foreignKeyChecks(session, 0);
        User rootRef = (User) session.load(User.class, 1L);
        Tenant system = new Tenant("System", save(session, new AccountType("SYSTEM", "System", "System", false)),
                rootRef, null, false, save(session, new CurrencyValue("USD", "US Dollar")), rootRef);
        system.setAccountId("SYSTEM");
        session.save(system);
        User root = new User("Root", "User", "root@example.com", "sysroot", "Passw0rd!", null, null, system,
                save(session, new Profile("Root")), rootRef);
        session.save(root);
        session.flush();
        foreignKeyChecks(session, 1);
        session.evict(rootRef);
        save(session, new User("Portal", "Admin", "admin@example.com", "portaladmin", "Passw0rd!", null, null,
                system, root.getProfile(), root));
    }

    /**
     * A new tenant created by root, with its owner, account type, currency, address and source
     * channel. An owner is needed before the owner's user can point at the tenant, so the tenant
     * is first saved under the portal's admin, a user who owns no tenant, then handed over.
     */
    public static Tenant tenant(Session session, String name) {
        User root = root(session);
        User admin = (User) session.createQuery("from User where username = 'portaladmin'").uniqueResult();
        Channel channel = save(session, new Channel(name + " channel", save(session, new Catalog(name + " catalog"))));
        Tenant tenant = new Tenant(name, save(session, new AccountType(name + " type", name, name, false)), admin,
                new Address("1 Main Street", null, "Springfield", "IL", "62701", "US"), true,
                root.getTenant().getCurrency(), root);
        tenant.setAccountId(name + "-account");
        tenant.setSourceChannel(channel);
        session.save(tenant);
        User owner = new User("Owner", name, name + "@example.com", name + "-owner", "Secret123!", "555-0100", null,
                tenant, root.getProfile(), root);
        owner.setSourceChannel(channel);
        session.save(owner);
        tenant.setOwner(owner);
        session.flush();
        return tenant;
    }

    public static <T> T save(Session session, T entity) {
        session.save(entity);
        return entity;
    }

    private static void foreignKeyChecks(Session session, final int on) {
        session.doWork(new Work() {
            public void execute(Connection connection) throws SQLException {
                Statement statement = connection.createStatement();
                statement.execute("SET foreign_key_checks = " + on);
                statement.close();
            }
        });
    }
}
