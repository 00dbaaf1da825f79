package parcel

typealias RemoteMessage = com.google.firebase.messaging.RemoteMessage
