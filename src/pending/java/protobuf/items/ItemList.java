/*
 * An immutable message holding a repeated list of Item values under field 1. A nested Builder
 * accumulates items, and PARSER creates messages through the private input constructor. g writes
 * each item as field 1 and then the unknown fields, after d has computed and memoized the byte
 * size. The builder and the messages it builds can share one list. Bit 0x1 of bitField0_ records
 * whether the builder owns a private mutable copy, and ensureItemsIsMutable copies the list before
 * any change.
 */
package protobuf.items;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemList extends jn.i_2 implements jn.r_2 {
  // Use ItemList.newBuilder() to construct.
  private ItemList(jn.i_2.b_2 builder) {
    super(builder);
    this.unknownFields = builder.p();
  }
  /**
   * Used only for the default instance; the static block sets its items_ through initFields.
   */
  private ItemList(boolean noInit) { this.unknownFields = jn.d_2.a; }
  
  private static final ItemList defaultInstance;
  
  public static ItemList getDefaultInstance() {
    return defaultInstance;
  }
  
  private final jn.d_2 unknownFields;

  private List<Item> items_;
  
  
  public List<Item> getItemsList() {
    return items_;
  }
  
  public int getItemsCount() { return items_.size(); }
  
  private void initFields() {
    items_ = Collections.emptyList();
  }
  /**
   * -1 means not yet checked. Only 1 is ever stored here, so a() always returns true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean a() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;
    
    memoizedIsInitialized = 1;
    return true;
  }
  
  @Override
  public void g(jn.f_2 output)
                      throws IOException {
    // d runs first so the size is computed and memoized before any bytes are written.
    d();
    for (int i = 0; i < items_.size(); i++) {
      output.d0(1, items_.get(i));
    }
    output.i0(unknownFields);
  }

  /**
   * Caching is sound because items_ doesn't change after construction. For example, an empty list
   * gives 0 plus unknownFields.size().
   */
  private int memoizedSerializedSize = -1;
  @Override
  public int d() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    
    size = 0;
    for (int i = 0; i < items_.size(); i++) {
      size += jn.f_2
        .s(1, items_.get(i));
    }
    size += unknownFields.size();
    memoizedSerializedSize = size;
    return size;
  }
  
  /**
   * c delegates to the private constructor that reads from an input.
   */
  public static jn.s_2<ItemList> PARSER =
        new jn.b_2<ItemList>() {
                @Override
                public ItemList c(
                    jn.e_2 input,
                    jn.g_2 extensionRegistry)
                    throws jn.k_2 {
                    return new ItemList(input, extensionRegistry);
                }
            };
  
  @Override
  public jn.s_2<ItemList> f() {
    return PARSER;
  }
  
  private ItemList(
      jn.e_2 input,
      jn.g_2 extensionRegistry)
      throws jn.k_2 {
    initFields();
    int mutable_bitField0_ = 0;
    jn.d_2.b_2 unknownFields =
        jn.d_2.D();
    jn.f_2 output = jn.f_2.J(
        unknownFields, 1);
    try {
      boolean done = false;
      while (!done) {
        // Tag 0 ends the message. Tag 10 is field 1 with wire type 2, since (1 << 3) | 2 = 10.
        int tag = input.K();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Any other tag goes to p, and a false result stops the loop.
          default: {
            if (!p(input, output,
                                     extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            // The first item replaces the shared empty list from initFields with a new ArrayList.
            // The bit makes later items append to that list.
            if ((mutable_bitField0_ & 0x00000001) != 0x00000001) {
              items_ = new ArrayList<Item>();
              mutable_bitField0_ |= 0x00000001;
            }
            items_.add(input.u(Item.PARSER, extensionRegistry));
            break;
          }
        }
      }
    } catch (jn.k_2 e) {
      // The partly built message is attached through i, and E reads it back with a() to merge it.
      throw e.i(this);
    } catch (IOException e) {
      throw new jn.k_2(
          e.getMessage()).i(this);
    } finally {
      // The list is made unmodifiable even when parsing fails, so a partial message stays
      // read-only.
      if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
        items_ = Collections.unmodifiableList(items_);
      }
      try {
        output.I();
      } catch (IOException ignored) { } finally {
        this.unknownFields = unknownFields.j();
      }
      m();
    }
  }
  
  public static Builder newBuilder() { return Builder.create(); }
  @Override
  public Builder e() { return newBuilder(); }
  /**
   * Starts from an empty builder and merges the prototype's items and unknown fields through q.
   */
  public static Builder newBuilder(ItemList prototype) {
    return newBuilder().q(prototype);
  }
  @Override
  public Builder c() { return newBuilder(this); }
  
  public static final class Builder extends
      jn.i_2.b_2<
        ItemList, Builder> implements jn.r_2 {
    private Builder() {
      maybeForceBuilderInitialization();
    }
    
    private void maybeForceBuilderInitialization() {
    }
    private static Builder create() {
      return new Builder();
    }
    
    /**
     * buildPartial also clears the bit, so the original builder copies its list before its next
     * change.
     */
    @Override
    public Builder clone() {
      return create().q(buildPartial());
    }
    
    @Override
    public ItemList build() {
      ItemList result = buildPartial();
      // Because a() returns true, this throw isn't reached.
      if (!result.a()) {
        throw jn.a_2.a_3.l(result);
      }
      return result;
    }
    
    /**
     * The result shares items_. Clearing the bit forces ensureItemsIsMutable to copy before the
     * builder changes the list again.
     */
    public ItemList buildPartial() {
      ItemList result = new ItemList(this);
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        items_ = Collections.unmodifiableList(items_);
        bitField0_ = (bitField0_ & ~0x00000001);
      }
      result.items_ = items_;
      return result;
    }
    
    @Override
    public Builder q(ItemList other) {
      if (other == ItemList.getDefaultInstance()) return this;
      // An empty builder adopts other's list without copying, with the bit cleared so a later add
      // copies it. Otherwise the builder copies its own list and appends other's items.
      if (!other.items_.isEmpty()) {
        if (items_.isEmpty()) {
          items_ = other.items_;
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          ensureItemsIsMutable();
          items_.addAll(other.items_);
        }
        
      }
      r(p().i(other.unknownFields));
      return this;
    }
    
    @Override
    public Builder E(
        jn.e_2 input,
        jn.g_2 extensionRegistry)
        throws IOException {
      ItemList parsedMessage = null;
      try {
        parsedMessage = PARSER.c(input, extensionRegistry);
      } catch (jn.k_2 e) {
        parsedMessage = (ItemList) e.a();
        // Before the exception reaches the caller, the finally block merges whatever was parsed.
        throw e;
      } finally {
        if (parsedMessage != null) {
          q(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0x1 is set only while items_ is the builder's own ArrayList.
     */
    private int bitField0_;
    
    // repeated field 1
    private List<Item> items_ = Collections.emptyList();
    /**
     * Copies the current list, which may be shared or unmodifiable, before any mutation.
     */
    private void ensureItemsIsMutable() {
      if (!((bitField0_ & 0x00000001) == 0x00000001)) {
        items_ = new ArrayList<Item>(items_);
        bitField0_ |= 0x00000001;
       }
    }
  }
  
  static {
    // The default instance has an empty item list and no unknown fields set from a builder.
    defaultInstance = new ItemList(true);
    defaultInstance.initFields();
  }
}
