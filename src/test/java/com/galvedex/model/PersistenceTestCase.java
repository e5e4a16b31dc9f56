package com.galvedex.model;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;

/**
 * A test on the database: each test runs in its own transaction, rolled back at its end.
 */
public abstract class PersistenceTestCase {

    protected Session session;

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
}
