/*
 * Unit tests for the account model that run without a database. They cover tenant state
 * transitions and delinquency, available spend, the write-once account ID, picking a tenant's
 * users by service-instance handle, salted SHA password hashing with its strength rules,
 * profile-derived authorities, sign-in through Spring Security's DaoAuthenticationProvider, and
 * delivery of audit-log events through a Spring context. The encryption seed is set in a
 * @BeforeClass hook, so it is in place before any test builds a User. Small helpers build users
 * that all share the password "Secret123!" and wrap the expected-exception checks.
 */
package com.galvedex.model;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationListener;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.authentication.dao.ReflectionSaltSource;
import org.springframework.security.authentication.encoding.ShaPasswordEncoder;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;

import com.galvedex.model.Tenant.State;
import com.galvedex.utils.CryptoUtils;

public class AccountTest {

    /**
     * Tests use this encoder to recompute expected hashes, and the sign-in test hands it to the
     * provider, so both sides hash the same way User does.
     */
    private static final ShaPasswordEncoder SHA = new ShaPasswordEncoder();

    @BeforeClass
    public static void key() {
        // Same seed string that Database.factory sets for the persistence tests.
        CryptoUtils.keyGenerationSeed = "test field encryption key";
    }

    private static User user(String username, Profile profile) {
        // Builds a user with no tenant and a username-derived email; "Secret123!" passes the
        // password rules tested below, so construction does not throw.
        return new User("Ann", "Lee", username + "@example.com", username, "Secret123!", null, null, null, profile, null);
    }

    /**
     * Passes only when setClearPassword throws IllegalArgumentException; if the password is
     * accepted, fail reports it.
     */
    private static void assertRefused(User user, String password) {
        try {
            user.setClearPassword(password);
            fail(password);
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Puts a bare tenant in the given state and checks two things: getNextStates returns exactly
     * these states in this order, and isDelinquent is true for every state except NEW and ACTIVE.
     */
    private static void assertNextStates(State state, State... next) {
        Tenant tenant = new Tenant();
        tenant.setState(state);
        assertEquals(Arrays.asList(next), Arrays.asList(tenant.getNextStates()));
        assertEquals(state != State.NEW && state != State.ACTIVE, tenant.isDelinquent());
    }

    @Test
    public void tenantStatesAndNextStates() {
        // The lookup accepts "Suspended" in display case; null and an unknown name must both throw
        // IllegalArgumentException.
        assertEquals(State.SUSPENDED, State.getState("Suspended"));
        assertEquals("tenant.state.locked", State.LOCKED.getCode());
        for (String bad : new String[] { null, "CLOSED" }) {
            try {
                State.getState(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
        assertNextStates(State.NEW, State.NEW, State.ACTIVE, State.TERMINATED);
        assertNextStates(State.ACTIVE, State.ACTIVE, State.LOCKED, State.SUSPENDED, State.TERMINATED);
        assertNextStates(State.LOCKED, State.ACTIVE, State.LOCKED, State.SUSPENDED, State.TERMINATED);
        assertNextStates(State.SUSPENDED, State.ACTIVE, State.LOCKED, State.SUSPENDED, State.TERMINATED);
        // A terminated tenant can only be reactivated or stay terminated.
        assertNextStates(State.TERMINATED, State.ACTIVE, State.TERMINATED);
        // For a fresh tenant, which starts in NEW, the UI list offers only NEW and TERMINATED,
        // although getNextStates for NEW also includes ACTIVE.
        assertEquals(Arrays.asList(State.NEW, State.TERMINATED), Arrays.asList(new Tenant().getNextStatesForUI()));
    }

    @Test
    public void spendAccountIdAndCurrency() {
        Tenant tenant = new Tenant();
        tenant.setSpendBudget(new BigDecimal("30"));
        // With a budget of 30 and no limit set, available spend is zero; once the limit is 100 it
        // is 100 - 30 = 70.
        assertEquals(BigDecimal.ZERO, tenant.getAvailableSpend());
        tenant.setSpendLimit(new BigDecimal("100"));
        assertEquals(new BigDecimal("70"), tenant.getAvailableSpend());

        // The account ID can be set once; a later, different value throws
        // IllegalArgumentException.
        tenant.setAccountId("A-1");
        try {
            tenant.setAccountId("A-2");
            fail("account ID changed");
        } catch (IllegalArgumentException expected) {
        }

        // An unsaved tenant may still change its currency.
        tenant.setCurrency(new CurrencyValue("USD", "US Dollar"));
        tenant.setCurrency(new CurrencyValue("EUR", "Euro"));
        assertEquals("EUR", tenant.getCurrency().getCurrencyCode());
    }

    @Test
    public void usersOfAServiceInstanceByHandleState() {
        Tenant tenant = new Tenant();
        // With no users, getUsers returns null rather than an empty list.
        assertNull(tenant.getUsers("si-1", UserHandle.State.ACTIVE));
        User active = user("active.user", null), pending = user("pending.user", null);
        User twice = user("twice.user", null), none = user("none.user", null);
        // Handles are mixed on purpose: a user with several instances, one with a non-active
        // handle, one with two matching handles, and one with none.
        active.addHandle(new UserHandle(active, "si-2", "a2", UserHandle.State.PROVISIONING));
        active.addHandle(new UserHandle(active, "si-1", "a1", UserHandle.State.ACTIVE));
        pending.addHandle(new UserHandle(pending, "si-1", "p1", UserHandle.State.PROVISIONING));
        twice.addHandle(new UserHandle(twice, "si-1", "t1", UserHandle.State.ACTIVE));
        twice.addHandle(new UserHandle(twice, "si-1", "t2", UserHandle.State.ACTIVE));
        tenant.getUsers().addAll(Arrays.asList(active, pending, twice, none));

        // Matching users come back in list order, and "twice" appears once despite two active
        // handles. For si-2 the result is an empty list, because the only si-2 handle is
        // PROVISIONING.
        assertEquals(Arrays.asList(active, twice), tenant.getUsers("si-1", UserHandle.State.ACTIVE));
        assertEquals(Collections.emptyList(), tenant.getUsers("si-2", UserHandle.State.ACTIVE));
    }

    @Test
    public void passwordsAreSaltedHashedAndChecked() {
        User ann = user("ann.lee", null), bob = user("bob.lee", null);
        // The stored password is the SHA hash of the clear text salted with getSalt(). Two users
        // with the same password get different hashes, so the salt differs per user.
        assertEquals(SHA.encodePassword("Secret123!", ann.getSalt()), ann.getPassword());
        assertFalse(ann.getPassword().equals(bob.getPassword()));
        assertTrue(ann.authenticate("Secret123!"));
        assertFalse(ann.authenticate("secret123!"));
        // A null password is answered with false rather than an exception.
        assertFalse(ann.authenticate(null));

        // setOldPassword takes clear text and stores its salted hash, which here equals the
        // current one.
        ann.setOldPassword("Secret123!");
        assertEquals(ann.getPassword(), ann.getOldPassword());

        // "Short1A" has seven characters and is refused; the next two lack an uppercase letter or
        // a digit. A null password is then ignored and leaves the old hash in place.
        assertRefused(ann, "Short1A");
        assertRefused(ann, "nouppercase1");
        assertRefused(ann, "NoDigitsHere");
        ann.setClearPassword(null);
        assertTrue(ann.authenticate("Secret123!"));
        ann.setClearPassword("Changed456!");
        assertTrue(ann.authenticate("Changed456!"));
        assertFalse(ann.authenticate("Secret123!"));

        // The creation time is reduced to whole seconds. getAuthorization(1000L) must equal the
        // salted SHA hash of "1000", those seconds and "0" concatenated, e.g. "1000" + created +
        // "0".
        long created = ann.getCreatedAt().getTime() / 1000;
        assertEquals(SHA.encodePassword("1000" + created + "0", ann.getSalt()), ann.getAuthorization(1000L));
    }

    @Test
    public void authoritiesComeFromTheProfileAndSignIn() {
        Service compute = new Service("compute"), storage = new Service("storage");
        Profile profile = new Profile("Operator");
        profile.getProfileAuthorities().addAll(Arrays.asList(new ProfileAuthority("ROLE_USER", null),
                new ProfileAuthority("ROLE_COMPUTE", compute), new ProfileAuthority("ROLE_STORAGE", storage)));
        final User ann = user("ann.lee", profile);
        // getAuthorities returns every profile authority, while getAuthorities(compute) keeps only
        // those tied to that service.
        assertEquals(set("ROLE_USER", "ROLE_COMPUTE", "ROLE_STORAGE"), AuthorityUtils.authorityListToSet(ann.getAuthorities()));
        assertEquals(set("ROLE_COMPUTE"), AuthorityUtils.authorityListToSet(ann.getAuthorities(compute)));

        // Spring Security signs the user in as a UserDetails, with the hash salted by getSalt().
        DaoAuthenticationProvider provider = new DaoAuthenticationProvider();
        provider.setUserDetailsService(new UserDetailsService() {
            public UserDetails loadUserByUsername(String username) {
                return ann;
            }
        });
        provider.setPasswordEncoder(SHA);
        ReflectionSaltSource salt = new ReflectionSaltSource();
        salt.setUserPropertyToUse("salt");
        provider.setSaltSource(salt);
        // A newly built user is not enabled, so the first attempt is refused with
        // DisabledException. After enabling, sign-in returns ann herself as principal with her
        // three authorities. A wrong password gives BadCredentialsException, and a locked user is
        // refused even with the right password.
        assertSignInRefused(provider, "Secret123!", DisabledException.class);
        ann.setEnabled(true);
        Authentication signedIn = provider.authenticate(new UsernamePasswordAuthenticationToken("ann.lee", "Secret123!"));
        assertSame(ann, signedIn.getPrincipal());
        assertEquals(3, signedIn.getAuthorities().size());
        assertSignInRefused(provider, "Wrong123!", BadCredentialsException.class);
        ann.setLocked(true);
        assertSignInRefused(provider, "Secret123!", LockedException.class);
    }

    private static void assertSignInRefused(DaoAuthenticationProvider provider, String password,
            Class<? extends AuthenticationException> refusal) {
        try {
            provider.authenticate(new UsernamePasswordAuthenticationToken("ann.lee", password));
            fail(password);
        } catch (AuthenticationException e) {
            // Compares the exact class, so a subclass of the expected refusal would fail the test.
            assertEquals(refusal, e.getClass());
        }
    }

    private static Set<String> set(String... names) {
        return new HashSet<String>(Arrays.asList(names));
    }

    @Test
    public void auditLogEventReachesItsListener() {
        final Set<AuditLog> received = new HashSet<AuditLog>();
        StaticApplicationContext context = new StaticApplicationContext();
        // The listener is typed on AuditLogEvent, so the context's own lifecycle events never
        // reach it.
        context.addApplicationListener(new ApplicationListener<AuditLogEvent>() {
            public void onApplicationEvent(AuditLogEvent event) {
                received.addAll(event.getAuditLog());
            }
        });
        // refresh initialises the context's event multicaster; publishing before it would fail.
        context.refresh();
        Set<AuditLog> logs = new HashSet<AuditLog>(Arrays.asList(new AuditLog("tenant created"), new AuditLog("user added")));
        AuditLogEvent event = new AuditLogEvent(this, logs);
        context.publishEvent(event);
        // The listener received exactly the published logs, and the event keeps the test as its
        // source.
        assertEquals(logs, received);
        assertSame(this, event.getSource());
        context.close();
    }
}
