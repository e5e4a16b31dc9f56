package com.galvedex.model;

import static org.junit.Assert.*;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AccountPersistenceTest {

    private Session session;

    @Before
    public void open() {
        session = Database.factory().openSession();
        session.beginTransaction();
    }

    @After
    public void close() {
        session.getTransaction().rollback();
        session.close();
    }

    @Test
    public void tenantIsSavedAndReadBackWithItsLinks() {
        Tenant tenant = Database.tenant(session, "acme");
        session.clear();
        Tenant read = (Tenant) session.get(Tenant.class, tenant.getId());
        assertEquals("acme-owner", read.getOwner().getUsername());
        assertEquals("USD", read.getCurrency().getCurrencyCode());
        assertEquals("Springfield", read.getAddress().getCity());
        assertEquals("acme channel", read.getSourceChannel().getName());
        assertNotNull(read.getUpdatedAt());
    }
}
