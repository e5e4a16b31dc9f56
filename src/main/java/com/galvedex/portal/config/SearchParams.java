/*
 * Holds sort and paging settings for a search: a sort field and direction plus a start value and a
 * result count. Setters other than setOrder return this, so calls can be chained, and the String
 * overloads parse text into the int fields.
 */
package com.galvedex.portal.config;

public final class SearchParams {

    public enum Order {
        ASC, DESC
    }

    private String orderBy = "id";
    private Order order = Order.ASC;

    private int start = 0;
    private int maxResults = 0;

    public SearchParams() {
        super();
    }

    public SearchParams(String orderBy, Order order, int start, int maxResults) {
        super();
        this.orderBy = orderBy;
        this.order = order;
        this.start = start;
        this.maxResults = maxResults;
    }

    /**
     * Leaves start and maxResults at their defaults of 0.
     */
    public SearchParams(String orderBy, Order order) {
        super();
        this.orderBy = orderBy;
        this.order = order;
    }

    /**
     * Leaves start at its default of 0.
     */
    public SearchParams(String orderBy, Order order, int maxResults) {
        super();
        this.orderBy = orderBy;
        this.order = order;
        this.maxResults = maxResults;
    }

    public String getOrderBy() {
        return orderBy;
    }


    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }


    public SearchParams setOrderBy(String orderBy, Order order) {
        this.orderBy = orderBy;
        this.order = order;
        return this;
    }

    public int getStart() {
        return start;
    }

    public SearchParams setStart(int start) {
        this.start = start;
        return this;
    }

    /**
     * Null resets start to 0; text such as "3" sets it to 3, while text that is not an int, such
     * as "2a", throws IllegalArgumentException with the parse error as its cause.
     */
    public SearchParams setStart(String start) {
        if (start != null) {
            try {
                this.start = Integer.parseInt(start);
            } catch (NumberFormatException nfe) {
                throw new IllegalArgumentException("Start Page is not a number.", nfe);
            }
        } else {
            this.start = 0;
        }
        return this;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public SearchParams setMaxResults(int max) {
        maxResults = max;
        return this;
    }

    /**
     * Unlike setStart(String), a null argument leaves maxResults as it was rather than resetting
     * it to 0.
     */
    public SearchParams setMaxResults(String max) {
        if (max != null) {
            try {
                maxResults = Integer.parseInt(max);
            } catch (NumberFormatException nfe) {
                throw new IllegalArgumentException("Number Per Page is not a number.", nfe);
            }
        }
        return this;
    }

}
