package store

/**
 * Where PayloadHandler saves each decoded socket payload: the flow bus that the pages collect.
 */
typealias PayloadStore = eventbus.EventBus
