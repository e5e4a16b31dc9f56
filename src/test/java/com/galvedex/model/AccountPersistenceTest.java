/*
 * Integration tests that save model entities through the Hibernate session of PersistenceTestCase.
 * Each test then flushes, clears and loads them again, so every assertion checks what the mapping
 * wrote and read rather than objects still in memory. Most tests start from the Database helper's
 * tenant "acme", whose owner, currency, address, channel, catalog and account type the assertions
 * rely on. Edits must come before reread, since it flushes first. assertEncrypted reads raw
 * columns with SQL to show that sensitive fields are stored as cipher text and decrypt back with
 * the configured seed.
 */
package com.galvedex.model;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.validation.ConstraintViolationException;
import javax.validation.Validation;
import javax.validation.Validator;

import org.junit.Test;
import org.springframework.security.acls.domain.BasePermission;

import com.galvedex.utils.CryptoUtils;

public class AccountPersistenceTest extends PersistenceTestCase {

    private <T> T reread(Class<T> type, Long id) {
        // The flush writes pending changes first, and the clear empties the first-level cache.
        // Without the clear, get would hand back the same in-memory object and prove nothing about
        // the mapping.
        session.flush();
        session.clear();
        return get(type, id);
    }

    private <T> T get(Class<T> type, Long id) {
        return type.cast(session.get(type, id));
    }

    /** The column holds cipher text of the clear value, read past Hibernate. */
    private void assertEncrypted(String table, String column, Long id, String clear) {
        // Native SQL skips Hibernate's field conversion, so this returns the column exactly as
        // stored.
        String stored = (String) session.createSQLQuery("select " + column + " from " + table + " where id = :id")
                .setParameter("id", id).uniqueResult();
        // The stored text must not contain the clear value. The stored text is also the failure
        // message, which shows what was found.
        assertFalse(stored, stored.contains(clear));
        assertEquals(clear, CryptoUtils.decrypt(stored, CryptoUtils.keyGenerationSeed));
    }

    @Test
    public void tenantIsSavedAndReadBackWithItsLinks() throws Exception {
        Tenant tenant = Database.tenant(session, "acme");
        User root = Database.root(session);
        AccountType type = tenant.getAccountType();
        type.setPaymentInfoRequired(true);
        // The exposure is built for the tenant's currency; the assertions below expect USD with a
        // limit of 500.00.
        AccountTypeCreditExposure exposure = new AccountTypeCreditExposure(type, tenant.getCurrency(), root);
        exposure.setCreditExposureLimit(new BigDecimal("500.00"));
        type.getAccountTypeCreditExposureList().add(exposure);
        type.setPreAuthRequired(true);
        // Saves a clone of the account type. It is read back later to show that the clone carries
        // the pre-auth flag and the exposure, while the original still lists exactly one exposure.
        AccountType copy = Database.save(session, (AccountType) type.clone());
        tenant.setSecondaryAddress(new Address("2 Side Street", null, "Shelbyville", "IL", "62565", "US"));
        tenant.getTenantExtraInformation().setPaymentMode(PaymentMode.CREDIT_CARD);
        tenant.addHandle(new TenantHandle(tenant, "si-1", null));
        Database.save(session, new TrialAccount(tenant));
        // Records a deposit of 12.349 dated one day (86400000 ms) back. It is read back as 12.34,
        // not 12.35, so the stored amount drops the third decimal by cutting rather than rounding.
        Database.save(session, new DepositRecord(tenant, new Date(System.currentTimeMillis() - 86400000L), 12.349, tenant.getOwner()));
        AccountType premium = Database.save(session, new AccountType("premium", "Premium", "Premium", false));
        // Records a state change from NEW to ACTIVE together with an account type change to
        // premium. The change is found again below by querying on the tenant.
        TenantChange change = new TenantChange(tenant, Tenant.State.NEW, Tenant.State.ACTIVE, type, premium, "CONVERTED");
        change.setCreatedBy(root);
        Database.save(session, change);

        Tenant read = reread(Tenant.class, tenant.getId());
        assertEquals("acme-owner", read.getOwner().getUsername());
        assertEquals("USD", read.getCurrency().getCurrencyCode());
        assertEquals("Springfield", read.getAddress().getCity());
        assertEquals("Shelbyville", read.getSecondaryAddress().getCity());
        assertEquals("acme channel", read.getSourceChannel().getName());
        assertEquals("acme catalog", read.getCatalog().getName());
        // The trial account is reached from the tenant's side, so this checks the inverse of the
        // link that TrialAccount owns.
        assertEquals(read, read.getTrialAccount().getTenant());
        assertEquals(12.34, read.getDeposit().getAmount(), 0);
        // Sets a new amount after the reread and checks it only in memory; it is not reread from
        // the database.
        read.getDeposit().setAmount(19.99);
        assertEquals(19.99, read.getDeposit().getAmount(), 0);
        assertEquals("acme-owner", read.getDeposit().getRecordedBy().getUsername());
        // assertSame holds because one session returns one instance per row, so the back reference
        // is the very tenant just loaded.
        assertSame(read, read.getTenantExtraInformation().getTenant());
        assertTrue(read.isPaymentModeCreditCard());
        assertEquals("si-1", read.getTenantHandles().iterator().next().getServiceInstanceUuid());
        // The limit is looked up by currency code and must match the 500.00 set on the exposure
        // before the save.
        assertEquals(new BigDecimal("500.00"), read.getAccountType().getLimitCreditExposure("USD"));
        AccountType readCopy = get(AccountType.class, copy.getId());
        assertTrue(readCopy.isPreAuthRequired());
        assertEquals(new BigDecimal("500.00"), readCopy.getLimitCreditExposure("USD"));
        assertEquals(1, read.getAccountType().getAccountTypeCreditExposureList().size());

        // Edits of the exposure's updater and the handles are written.
        AccountTypeCreditExposure readExposure = read.getAccountType().getAccountTypeCreditExposureList().get(0);
        readExposure.setUpdatedBy(read.getOwner());
        // A fixed instant, compared below by its millisecond value, so a time zone cannot affect
        // the check.
        readExposure.setUpdatedAt(new Date(1893456000000L));
        // Replaces the whole set with a handle built with a null tenant. Reading back si-2 through
        // the tenant shows that the replacement is written and linked.
        read.setTenantHandles(Collections.singleton(new TenantHandle(null, "si-2", null)));
        read = reread(Tenant.class, tenant.getId());
        readExposure = read.getAccountType().getAccountTypeCreditExposureList().get(0);
        assertEquals("acme-owner", readExposure.getUpdatedBy().getUsername());
        assertEquals(1893456000000L, readExposure.getUpdatedAt().getTime());
        assertEquals("si-2", read.getTenantHandles().iterator().next().getServiceInstanceUuid());
        TenantChange readChange = (TenantChange) session.createQuery("from TenantChange where tenant = :t")
                .setParameter("t", read).uniqueResult();
        assertEquals(Tenant.State.ACTIVE, readChange.getNewState());
        assertEquals("premium", readChange.getNewAccountType().getName());

        // Once saved, the currency is locked.
        read.setCurrency(read.getCurrency());
        try {
            read.setCurrency(new CurrencyValue("USD", "US Dollar"));
            fail("currency changed");
        } catch (IllegalArgumentException expected) {
        }

        // The database sets updated_at on insert and moves it on update.
        Date inserted = read.getUpdatedAt();
        assertNotNull(inserted);
        // The pause gives the database time to set a later updated_at. The refresh reloads the
        // column that the database, not Hibernate, sets on update.
        Thread.sleep(20);
        read.setName("Acme Corp");
        session.flush();
        session.refresh(read);
        assertTrue(read.getUpdatedAt().getTime() > inserted.getTime());
    }

    @Test
    public void userIsSavedAndReadBackWithItsLinks() {
        Tenant tenant = Database.tenant(session, "acme");
        Service compute = Database.save(session, new Service("compute"));
        Profile profile = new Profile("Operator");
        // One authority has no service and one is tied to compute. The assertions expect both in
        // getAuthorities() but only the compute one when filtering by that service.
        for (ProfileAuthority authority : Arrays.asList(new ProfileAuthority("ROLE_USER", null),
                new ProfileAuthority("ROLE_COMPUTE", compute))) {
            authority.setProfile(profile);
            profile.getProfileAuthorities().add(authority);
        }
        Database.save(session, profile);
        User user = new User("Jane", "Doe", "jane@example.com", "jane.doe", "Secret123!", "1-555-0199",
                "Asia/Kolkata", tenant, profile, Database.root(session));
        user.setAddress(new Address("3 Elm Street", null, "Springfield", "IL", "62701", "US"));
        user.addHandle(new UserHandle(user, "si-1", "h-1", UserHandle.State.ACTIVE));
        // The assertion below expects the threshold and the tenant id to be rendered as "Tenant
        // id:<id> at 80".
        user.getSpendAlertSubscriptions().add(new SpendAlertSubscription(1, "80", tenant, user));
        Database.save(session, user);
        User gone = Database.save(session, new User("Gone", "User", "gone@example.com", "gone.user", "Secret123!",
                null, null, tenant, profile, Database.root(session)));
        // Marks the second user as removed. getUsers leaves this user out, while getAllUsers still
        // lists them.
        gone.setRemoved(new Date());
        gone.setRemovedBy(Database.root(session));

        User read = reread(User.class, user.getId());
        assertEquals("Operator", read.getProfile().getName());
        assertEquals(2, read.getAuthorities().size());
        Service readCompute = get(Service.class, compute.getId());
        // The compute service is loaded again in this session, so the filter compares it with the
        // entity that the profile authority refers to.
        assertEquals("ROLE_COMPUTE", read.getAuthorities(readCompute).iterator().next().getAuthority());
        assertEquals("3 Elm Street", read.getAddress().getStreet1());
        assertEquals("h-1", read.getUserHandles().iterator().next().getHandle());
        SpendAlertSubscription alert = read.getSpendAlertSubscriptions().iterator().next();
        assertEquals("Tenant id:" + tenant.getId() + " at 80", alert.getSubscriptionString());
        assertNotNull(read.getUpdatedAt());

        Tenant readTenant = read.getTenant();
        assertEquals("[acme-owner, jane.doe]", usernames(readTenant.getUsers()));
        assertEquals("[acme-owner, gone.user, jane.doe]", usernames(readTenant.getAllUsers()));
        // Filtering by instance UUID and handle state gives only the user whose handle is si-1 and
        // ACTIVE.
        assertEquals(Collections.singletonList(read), readTenant.getUsers("si-1", UserHandle.State.ACTIVE));
    }

    @Test
    public void loadedUserIsUpdatedAndItsEmailAndNamesStillChecked() {
        User owner = Database.tenant(session, "acme").getOwner();
        User read = reread(User.class, owner.getId());
        // The lock and the names with an apostrophe and a hyphen must survive a write and a read.
        // The validator checks below show that digits and "!" are rejected in names.
        read.setLocked(true);
        read.setFirstName("O'Dell");
        read.setLastName("Marsh-Lee");
        User updated = reread(User.class, owner.getId());
        assertTrue(updated.isLocked());
        assertEquals("O'Dell Marsh-Lee", updated.getFirstName() + " " + updated.getLastName());

        Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
        assertFalse(validator.validateValue(User.class, "firstName", "Marsh2").isEmpty());
        assertFalse(validator.validateValue(User.class, "lastName", "Lee!").isEmpty());
        // Either the save or the flush must throw ConstraintViolationException for the email
        // without "@"; fail is reached only if neither does.
        try {
            Database.save(session, new User("Jane", "Doe", "jane.example.com", "jane.doe", "Secret123!", null, null,
                    updated.getTenant(), updated.getProfile(), Database.root(session)));
            session.flush();
            fail("malformed email saved");
        } catch (ConstraintViolationException expected) {
        }
    }

    private static String usernames(List<User> users) {
        // A TreeSet sorts the names and drops duplicates, so the comparisons above do not depend
        // on the order in which Hibernate returns the list.
        Set<String> names = new TreeSet<String>();
        for (User user : users) {
            names.add(user.getUsername());
        }
        return names.toString();
    }

    @Test
    public void channelAndPortalRecordsAreSavedAndReadBack() {
        Tenant tenant = Database.tenant(session, "acme");
        Channel channel = tenant.getSourceChannel();
        EmailTemplates template = Database.save(session, new EmailTemplates("welcome", "Hello", "en_US",
                "welcome_en_US", true, EmailTemplates.Category.INVOICES, channel));
        MediationConfiguration mediation = new MediationConfiguration();
        mediation.setChannel(channel);
        mediation.setPropertyName("transfer_protocol_password");
        // The mediation password is read back as clear text after the reread.
        mediation.setPropertyValue("s3cret");
        Database.save(session, mediation);
        ChannelHandle channelHandle = new ChannelHandle();
        channelHandle.setChannel(channel);
        channelHandle.setServiceInstanceId("si-1");
        channelHandle.setHandle("ch-1");
        Database.save(session, channelHandle);
        BaseChannelBrandingConfigurations branding = new BaseChannelBrandingConfigurations();
        branding.setSignupAllowed(true);
        Database.save(session, branding);
        AllowedConversion conversion = new AllowedConversion();
        conversion.setSourceAccountType(tenant.getAccountType());
        conversion.setTargetAccountType(Database.save(session, new AccountType("premium", "Premium", "Premium", false)));
        Database.save(session, conversion);
        AclRolePermission acl = new AclRolePermission();
        acl.setAclObject(AclRolePermission.AclObject.TENANT);
        acl.setAuthority("ROLE_ADMIN");
        acl.setPermissionRead(true);
        acl.setPermissionWrite(true);
        Database.save(session, acl);
        AuditLog log = Database.save(session, new AuditLog("tenant created"));

        EmailTemplates readTemplate = reread(EmailTemplates.class, template.getId());
        assertEquals(EmailTemplates.Category.INVOICES, readTemplate.getCategory());
        assertEquals("acme channel", readTemplate.getChannel().getName());
        MediationConfiguration readMediation = get(MediationConfiguration.class, mediation.getId());
        assertEquals("s3cret", readMediation.getPropertyValue());
        // uniqueResult assumes that this test saved the only ChannelHandle row.
        ChannelHandle readHandle = (ChannelHandle) session.createQuery("from ChannelHandle").uniqueResult();
        assertEquals("ch-1", readHandle.getHandle());
        BaseChannelBrandingConfigurations readBranding = get(BaseChannelBrandingConfigurations.class, branding.getId());
        assertTrue(readBranding.getSignupAllowed());
        AllowedConversion readConversion = get(AllowedConversion.class, conversion.getId());
        assertEquals("acme type", readConversion.getSourceAccountType().getName());
        assertEquals("premium", readConversion.getTargetAccountType().getName());
        AclRolePermission readAcl = get(AclRolePermission.class, acl.getId());
        // The read and write flags come back as READ then WRITE, in that order.
        assertEquals(Arrays.asList(BasePermission.READ, BasePermission.WRITE), readAcl.getAllPermissionOnRole());
        assertEquals("tenant created", get(AuditLog.class, log.getId()).getMessage());
    }

    @Test
    public void sensitiveFieldsAreStoredEncrypted() {
        Tenant tenant = Database.tenant(session, "acme");
        User owner = tenant.getOwner();
        owner.setSecretKey("secret-key-1");
        TenantHandle handle = new TenantHandle(tenant, "si-1", Collections.singletonMap("apiKey", "key-1"));
        handle.setHandle("account-42");
        tenant.addHandle(handle);
        // The payment info goes into the extra information row, which assertEncrypted checks by
        // that row's own id.
        tenant.getTenantExtraInformation().setPaymentInfo("4111-1111-1111-1111");
        PendingChange change = new PendingChange();
        change.setTenant(tenant);
        change.setChangeType(PendingChange.ChangeType.CONVERT_ACCOUNT_TYPE);
        change.setChangeData1("premium");
        change.setTargetPaymentInfo("4222-2222-2222-2222");
        Database.save(session, change);
        // The flush makes the rows exist before the native SQL checks read them.
        session.flush();

        assertEncrypted("users", "email", owner.getId(), "acme@example.com");
        assertEncrypted("users", "secret_key", owner.getId(), "secret-key-1");
        assertEncrypted("tenant_handles", "handle", handle.getId(), "account-42");
        // The credentials map is stored as JSON text. That text is what is encrypted, and
        // getApiCredentials turns it back into a map.
        assertEncrypted("tenant_handles", "api_credentials", handle.getId(), "{\"apiKey\":\"key-1\"}");
        assertEncrypted("tenant_extra_information", "payment_info", tenant.getTenantExtraInformation().getId(), "4111-1111-1111-1111");
        assertEncrypted("pending_changes", "change_data_1", change.getId(), "premium");
        // The target payment info lands in change_data_2.
        assertEncrypted("pending_changes", "change_data_2", change.getId(), "4222-2222-2222-2222");

        Tenant read = reread(Tenant.class, tenant.getId());
        assertEquals("acme@example.com", read.getOwner().getEmail());
        assertEquals("secret-key-1", read.getOwner().getSecretKey());
        TenantHandle readHandle = read.getTenantHandles().iterator().next();
        assertEquals("account-42", readHandle.getHandle());
        assertEquals(Collections.singletonMap("apiKey", "key-1"), readHandle.getApiCredentials());
        assertEquals("4111-1111-1111-1111", read.getTenantExtraInformation().getPaymentInfo());
        PendingChange readChange = get(PendingChange.class, change.getId());
        assertEquals("premium", readChange.getChangeData1());
        assertEquals("4222-2222-2222-2222", readChange.getTargetPaymentInfo());
        // The pending change's tenant is the same instance as read, since both come from one
        // session after the clear.
        assertSame(read, readChange.getTenant());
    }

    @Test
    public void tenantAndUserAreReadAndWrittenThroughTheirAccessViews() {
        Tenant tenant = Database.tenant(session, "acme");
        // The tenant is used through both TenantEntity access interfaces, and the owner through
        // both UserEntity interfaces. Writes through either view land on the same entity.
        citrix.cpbm.access.TenantEntity citrixTenant = tenant;
        citrixTenant.setName("Acme Corp");
        citrixTenant.setMaxUsers(10L);
        com.pelvaro.cpbm.access.TenantEntity pelvaroTenant = tenant;
        pelvaroTenant.setUsernameSuffix("acme");
        citrix.cpbm.access.UserEntity citrixUser = tenant.getOwner();
        citrixUser.setFirstName("Ann");
        citrixUser.setTimeZone("Asia/Kolkata");
        com.pelvaro.cpbm.access.UserEntity pelvaroUser = tenant.getOwner();
        pelvaroUser.setPhone("44-555-0199");
        pelvaroUser.setEmail("ann@example.com");

        com.pelvaro.cpbm.access.TenantEntity readPelvaro = reread(Tenant.class, tenant.getId());
        assertEquals("Acme Corp", readPelvaro.getName());
        assertEquals("acme", readPelvaro.getUsernameSuffix());
        // getObject goes from one access view to the other, and it returns the very instance that
        // the session holds for that row.
        citrix.cpbm.access.TenantEntity readCitrix = readPelvaro.getObject();
        assertSame(session.get(Tenant.class, tenant.getId()), readCitrix);
        assertEquals(Long.valueOf(10), readCitrix.getMaxUsers());
        citrix.cpbm.access.UserEntity readCitrixUser = readCitrix.getOwner();
        // The phone was set as "44-555-0199"; this view drops the leading "44-".
        assertEquals("555-0199", readCitrixUser.getPhoneWithoutIsdCode());
        assertEquals("ann@example.com", readCitrixUser.getEmail());
        com.pelvaro.cpbm.access.UserEntity readPelvaroUser = readCitrixUser.getObject();
        assertEquals("Ann", readPelvaroUser.getFirstName());
        assertEquals("Asia/Kolkata", readPelvaroUser.getTimeZone());
        // The user's tenant, reached through the other view, is again the same session instance.
        assertSame(readCitrix, readPelvaroUser.getTenant());
    }
}
