/*
 * Holds one item's data, set only through the constructor and exposed by getters. ShopkeeperQuiz
 * uses nameId as the answer and choice key, components to split buildable items from basic ones,
 * and cost to decide whether a recipe is part of the answer.
 */
package com.tormetia.dota2.shopkeeper.quiz.model;

/**
 * Data representation object of a Dota2 item.
 */
public class DItemModel {

  private int id;
  private String nameId;
  private int imageId;
  private int name;
  private String qual;
  /**
   * Compared with the summed component costs: if the components cost less than this, the recipe
   * key is added to the answer list.
   */
  private int cost;
  private int desc;
  private int notes;
  private int attrib;
  private int cd;
  private int lore;
  private boolean created;
  /**
   * Keys into ItemData.itemList for the items this one is built from; null marks a basic item,
   * which ShopkeeperQuiz uses as a decoy rather than as a question.
   */
  private String[] components;

  public DItemModel(int id,
                    String nameId,
                    int imageId,
                    int name,
                    String qual,
                    int cost,
                    int desc,
                    int notes,
                    int attrib,
                    int cd,
                    int lore,
                    boolean created,
                    String[] components) {
    this.id = id;
    this.nameId = nameId;
    this.imageId = imageId;
    this.name = name;
    this.qual = qual;
    this.cost = cost;
    this.desc = desc;
    this.notes = notes;
    this.attrib = attrib;
    this.cd = cd;
    this.lore = lore;
    this.created = created;
    this.components = components;
  }

  public int getId() {
    return id;
  }

  public String getNameId() {
    return nameId;
  }

  public int getImageId() {
    return imageId;
  }

  public int getName() {
    return name;
  }

  public String getQual() {
    return qual;
  }

  public int getCost() {
    return cost;
  }

  public int getDesc() {
    return desc;
  }

  public int getNotes() {
    return notes;
  }

  public int getAttrib() {
    return attrib;
  }

  public int getCd() {
    return cd;
  }

  public int getLore() {
    return lore;
  }

  public boolean isCreated() {
    return created;
  }

  /**
   * Returns the stored array itself, so changes made by a caller also change this item.
   */
  public String[] getComponents() {
    return components;
  }
}
