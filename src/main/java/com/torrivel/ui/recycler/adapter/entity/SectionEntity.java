package com.torrivel.ui.recycler.adapter.entity;

/**
 * Item of a {@link com.torrivel.ui.recycler.adapter.BaseSectionQuickAdapter}: a section header or
 * a normal row.
 */
public abstract class SectionEntity {

    public boolean isHeader;
}
