import java.lang.reflect.Proxy;
import java.sql.Statement;
import java.util.Arrays;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

import com.galvedex.model.AccountType;
import com.galvedex.model.Address;
import com.galvedex.model.Catalog;
import com.galvedex.model.Channel;
import com.galvedex.model.CurrencyValue;
import com.galvedex.model.Profile;
import com.galvedex.model.Tenant;
import com.galvedex.model.User;
import com.galvedex.portal.config.Configuration.Names;
import com.galvedex.usage.model.BillingPeriodDates;
import com.galvedex.utils.BillingUtils;
import com.galvedex.utils.CryptoUtils;

/**
 * What the portal does with the library: it builds the session factory from the shipped mapping
 * on the MariaDB that its settings name, sets the field encryption key, saves a tenant with its
 * owner and reads it back. Settings: -Ddb.url, -Ddb.user, -Ddb.password, -Dfield.encryption.key.
 */
public class AccountExample {

    public static void main(String[] args) throws Exception {
        CryptoUtils.keyGenerationSeed = System.getProperty("field.encryption.key", "example field encryption key");
        SessionFactory factory = new Configuration().configure()
                .setProperty("hibernate.connection.url", System.getProperty("db.url", "jdbc:mariadb://localhost:3306/portal"))
                .setProperty("hibernate.connection.username", System.getProperty("db.user", "portal"))
                .setProperty("hibernate.connection.password", System.getProperty("db.password", "portal"))
                .setProperty("hibernate.hbm2ddl.auto", "create").buildSessionFactory();

        Session session = factory.openSession();
        session.beginTransaction();
        User root = seed(session);
        // An owner is needed before the owner's user can point at the tenant: the tenant is saved
        // under the portal's admin, who owns no tenant, and then handed to its owner.
        User admin = new User("Portal", "Admin", "admin@example.com", "portaladmin", "Adm1nPass", null, null,
                root.getTenant(), root.getProfile(), root);
        session.save(admin);
        AccountType accountType = new AccountType("RETAIL", "Retail", "Pay as you go", false);
        session.save(accountType);
        Catalog catalog = new Catalog("Retail catalog");
        session.save(catalog);
        Channel channel = new Channel("Web", catalog);
        session.save(channel);
        Tenant tenant = new Tenant("Acme Corp", accountType, admin,
                new Address("1 Main Street", null, "Springfield", "IL", "62701", "US"), true,
                root.getTenant().getCurrency(), root);
        tenant.setAccountId("ACME-0001");
        tenant.setSourceChannel(channel);
        session.save(tenant);
        User owner = new User("Jane", "Doe", "jane.doe@example.com", "janedoe", "S3cretPass", "555-0100",
                "America/Chicago", tenant, root.getProfile(), root);
        owner.setSourceChannel(channel);
        session.save(owner);
        tenant.setOwner(owner);
        session.getTransaction().commit();
        session.close();

        session = factory.openSession();
        Tenant read = (Tenant) session.createQuery("from Tenant where accountId = 'ACME-0001'").uniqueResult();
        System.out.println(read + " in " + read.getCurrency().getCurrencyCode() + ", " + read.getAddress().getCity()
                + ", channel " + read.getSourceChannel().getName());
        System.out.println("state " + read.getState() + ", next states " + Arrays.toString(read.getNextStates()));
        System.out.println("owner " + read.getOwner().getUsername() + " <" + read.getOwner().getEmail() + ">");
        System.out.println("right password: " + read.getOwner().authenticate("S3cretPass"));
        System.out.println("wrong password: " + read.getOwner().authenticate("wrong"));
        BillingPeriodDates period = BillingUtils.getFirstBillingPeriod(read, billingConfiguration());
        System.out.println("first billing period " + period.getStartDate() + " to " + period.getEndDate());
        session.close();
        factory.close();
    }

    /**
     * The portal's configuration, as far as billing periods go: billed on a fixed date, the 15th.
     */
    private static com.galvedex.portal.config.Configuration billingConfiguration() {
        return (com.galvedex.portal.config.Configuration) Proxy.newProxyInstance(AccountExample.class.getClassLoader(),
                new Class<?>[] {com.galvedex.portal.config.Configuration.class}, (proxy, method, args) -> {
                    boolean type = args[0] == Names.com_pelvaro_cpbm_portal_billing_billingPeriod_type;
                    return method.getName().equals("getIntValue") ? (Object) (type ? 2 : 15) : (type ? "2" : "15");
                });
    }

    /**
     * The system tenant and its root user, as the portal's seed data holds them. Each row needs
     * the other, so the pair is written with the foreign key checks off.
     */
    private static User seed(Session session) {
        session.doWork(connection -> {
            try (Statement statement = connection.createStatement()) {
                statement.execute("SET foreign_key_checks = 0");
            }
        });
        User rootRef = (User) session.load(User.class, 1L);
        AccountType systemType = new AccountType("SYSTEM", "System", "System", false);
        session.save(systemType);
        CurrencyValue usd = new CurrencyValue("USD", "US Dollar");
        session.save(usd);
        Tenant system = new Tenant("System", systemType, rootRef, null, false, usd, rootRef);
        system.setAccountId("SYSTEM");
        session.save(system);
        Profile profile = new Profile("Root");
        session.save(profile);
        User root = new User("Root", "User", "root@example.com", "sysroot", "R00tPass", null, null, system,
                profile, rootRef);
        session.save(root);
        session.flush();
        session.doWork(connection -> {
            try (Statement statement = connection.createStatement()) {
                statement.execute("SET foreign_key_checks = 1");
            }
        });
        session.evict(rootRef);
        return root;
    }
}
