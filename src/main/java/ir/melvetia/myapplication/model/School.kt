package ir.melvetia.myapplication.model

import ir.melvetia.myapplication.data.entity.SchoolEntity

/** The school of StudentData is the school row the app keeps. */
typealias School = SchoolEntity
