package app.cache.objectbox

import io.objectbox.rx3.RxQuery

import com.renvivex.common.data.entities.page.AuthProvider
import com.renvivex.common.data.entities.page.AuthProviderInfo

import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.Property
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder
import io.reactivex.rxjava3.core.Single

class AuthProviderDao(
  /**
   * The BoxStore instance that provides access to the database.
   */
  boxStore: BoxStore,
) : BaseDao(boxStore) {
  /**
   * Retrieves the Box for AuthProvider entities.
   *
   * @return The Box instance associated with AuthProvider entities.
   */
  private val authProviderBox = boxStore.boxFor(AuthProvider::class.java)

  /**
   * Retrieves a list of authentication providers by their name.
   *
   * This function queries the authentication providers based on the provided name
   * (case-insensitive) and returns all matching entries.
   *
   * @param name The name of the authentication provider to search for.
   * @return A Single observable that emits a list of AuthProvider objects matching the given name.
   */
  fun fetchByName(name: String): Single<List<AuthProvider>> {
    // Emits the matches at the time of subscription; name matching ignores case, so "Foo" and
    // "foo" both match.
    return RxQuery.single(authProviderBox.query {
      equal(AuthProviderInfo.nameProperty, name, QueryBuilder.StringOrder.CASE_INSENSITIVE)
    })
  }

  /** A provider is stored under its type's name (such as "adobe"), so the type is matched as a name. */
  fun findByType(type: String): Single<List<AuthProvider>> = fetchByName(type)

  /**
   * Removes all entries from the AuthProvider box in the database.
   */
  fun removeAll() = authProviderBox.removeAll()

  /**
   * Saves a list of AuthProvider instances to the database, replacing stored entries
   * that have the same value in [idProperty].
   *
   *  1. It extracts the distinct `name` values from [list].
   *  2. It queries the box for stored instances matching any of these values (case-insensitive).
   *  3. It keeps one stored instance per name and copies its database id to every instance
   *     of [list] with that name.
   *  4. It removes the matched stored instances.
   *  5. It saves [list] to the box.
   *
   * @param objIdProperty The database id property.
   * @param idProperty The property the entries are matched by.
   * @param list The list of AuthProvider instances to be saved to the database.
   */
  private fun Box<AuthProvider>.upsertByName(
    objIdProperty: Property<AuthProvider>,
    idProperty: Property<AuthProvider>,
    list: List<AuthProvider>
  ) {
    val queryBuilder = query {
      // Duplicate names collapse to one query value; an empty list yields an empty array.
      val array = list.map { it.name }.distinct().toTypedArray()
      `in`(idProperty, array, QueryBuilder.StringOrder.CASE_INSENSITIVE)
    }
    // Only one stored row per name hands over its id, so other stored rows with that name keep
    // their own ids and are removed below.
    val found = queryBuilder.find()
    found.distinctBy { it.name }.onEach { instance ->
      list.forEach { if (it.name == instance.name) it.objBoxId = instance.objBoxId }
    }.apply {
      // The removal takes the ids of all matched rows, so it must run after the kept ids were
      // copied onto the new instances.
      val array = found.map { it.objBoxId }.toLongArray()
      query {
        `in`(objIdProperty, array)
      }.remove()
    }
    // Instances that received a stored id overwrite that row, and the rest are inserted as new
    // rows.
    put(list)
  }

  /**
   * Saves a list of authentication providers to the database.
   *
   * This function takes a list of [AuthProvider] objects and persists them to the database, replacing any existing entries with the same name.
   *
   * @param list The list of authentication providers to be saved.
   */
  fun put(list: List<AuthProvider>) {
    // The id property is the database id and the name property is the match key, so providers are
    // replaced by name, not by id.
    authProviderBox.upsertByName(AuthProviderInfo.idProperty, AuthProviderInfo.nameProperty, list)
  }
}
